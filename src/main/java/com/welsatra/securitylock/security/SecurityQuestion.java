/*
 * A setup screen where the user picks a security question from a string-array spinner, types an
 * answer and registers both with a server. Each spinner pick is written to preferences at once,
 * with null for the hint item. Submit needs internet, a saved question and a non-empty answer; it
 * then saves the answer and posts the email, a random device id, the stored device token, the
 * question and the answer. Status code 1 marks the question as set and opens SlidingDrawer, while
 * any other status clears the saved question.
 */
package com.welsatra.securitylock.security;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.UserEmailFetcher;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.permissionclass.DevicePermission;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONObject;

public class SecurityQuestion extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{

	Spinner spinner;
	Button btn_submit;
	DevicePermission devicePermission;
	TextView txt_security_title;
	EditText edtAnswer;
	String SelectedQuestion;
	ProgressDialog progress;
	public Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_question);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Runs before initview and uses its own DevicePermission, separate from the field that
		// initview creates.
		GetGCMId();
		initview();
		SetAdapter();
		ButtonClickEvents();

	}

	private void initview()
	{
		Typeface Montserrat_Light = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
		progress = new ProgressDialog(this);
		devicePermission = new DevicePermission(this);
		spinner = (Spinner) findViewById(R.id.spinner1);
		spinner.setOnItemSelectedListener(this);
		txt_security_title = (TextView) findViewById(R.id.txt_security_title);
		edtAnswer = (EditText) findViewById(R.id.edt_answer);
		edtAnswer.setTypeface(Montserrat_Light);
		edtAnswer.setHint("Enter Your Answer");
		btn_submit = (Button) findViewById(R.id.btn_submit);

	}

	private void GetGCMId()
	{
		DevicePermission devicePermission = new DevicePermission(this);
		devicePermission.CheckIsGetGcmToken();
	}

	private void ButtonClickEvents()
	{
		btn_submit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (devicePermission.IsInternetAvailable())
				{
					SetSecurity();
				}
				else
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_internet_msg), Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	public void SetAdapter()
	{

		String[] data = getResources().getStringArray(R.array.array_question);
		ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_textview, data);
		adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
		spinner.setAdapter(adapter);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		SelectedQuestion = (String) parent.getItemAtPosition(position);

		// The hint entry is matched by its text and stored as null, which SetSecurity treats as no
		// question chosen.
		if (SelectedQuestion.equalsIgnoreCase(getResources().getString(R.string.spinner_hint)))
		{
			LoginPreferenceManager.SaveStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS, null);
		}
		else
		{
			LoginPreferenceManager.SaveStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS, SelectedQuestion);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

	public void SetSecurity()
	{
		System.out.println("----Select---->"
				+ LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS));
		// The saved preference is checked, not the spinner, so a question saved earlier but
		// cleared by the server response counts as missing.
		if (LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS) != null)
		{

			if (edtAnswer.getText().length() > 0)
			{
				// The answer is saved before the request. If the request fails, onFailure only
				// hides the dialog, so both the question and the answer stay saved.
				LoginPreferenceManager.SaveStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_ANSWER,
						edtAnswer.getText().toString());
				CallRegistrationApi();

			}
			else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.enter_answer_msg), Toast.LENGTH_LONG).show();
			}

		}
		else
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_question_msg), Toast.LENGTH_LONG).show();
		}

	}

	public void CallRegistrationApi()
	{
		progress.setMessage("Wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		progress.show();
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout in milliseconds, so 60000 is 60 seconds.
		client.setTimeout(60000);
		params.put("email", UserEmailFetcher.getEmail(getApplicationContext()));
		// A new UUID is made on every call, so each retry sends a different device_id.
		params.put("device_id", UUID.randomUUID().toString());
		params.put("device_token", LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_DEVICETOKEN));
		params.put("question", LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS));
		params.put("answer", LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_ANSWER));
		client.post(Utills.BASE_URL + "add_data", params, new AsynchronouseRegistrationData());
	}

	/**
	 * Runs as an inner class so it can use the activity's progress dialog and preferences.
	 */
	class AsynchronouseRegistrationData extends AsyncHttpResponseHandler
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			String response;
			try
			{
				// The dialog is dismissed before parsing, so it closes even when the body is not
				// JSON or has no status_code. Those exceptions end the handler with no message.
				progress.dismiss();
				response = new String(responseBody);
				JSONObject obj = new JSONObject(response);
				int status = obj.getInt("status_code");

				if (status == 1)
				{
					Toast.makeText(getApplicationContext(), "Successfully set Security Question", Toast.LENGTH_LONG).show();
					// This flag is set only after the server returns status 1, never before the
					// request.
					LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET, true);
					Intent intent = new Intent(getApplicationContext(), SlidingDrawer.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();

				}
				else
				{
					// Clearing the question means the next submit asks for a question. Since a
					// Spinner does not report picking the item already selected, the user must
					// choose a different item first.
					LoginPreferenceManager.SaveStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS, null);
				}
			}
			catch (Exception ex)
			{
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			// Only the dialog is closed. The saved question and answer stay, and no message is
			// shown.
			if (progress != null)
			{
				progress.dismiss();
			}
		}
	}
}
