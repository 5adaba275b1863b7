/*
 * Recovers access by showing the stored security question and comparing the typed answer, ignoring
 * case, with the stored answer. A match opens CheckLockPermission in a new task and closes this
 * screen. A mismatch vibrates for 200 ms and shows a toast.
 */
package com.welsatra.securitylock.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatra.securitylock.CustomViews.CustomButton;
import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.permissionclass.CheckLockPermission;

public class ForgotPAssword extends AppCompatActivity
{

	protected CustomButton btnSubmit;
	protected EditText edtQuestion;
	protected EditText edtAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_forgot_password);
		initView();
		ButtonClickEvents();
	}

	private void initView()
	{
		Typeface Montserrat_Light = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
		edtQuestion = (EditText) findViewById(R.id.edt_question);
		edtQuestion.setTypeface(Montserrat_Light);
		// The question text is the one SecurityQuestion saved when an item was picked in its
		// spinner.
		edtQuestion.setText(LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_QUESTIONS));
		edtAnswer = (EditText) findViewById(R.id.edt_answer);
		edtAnswer.setTypeface(Montserrat_Light);
		btnSubmit = (CustomButton) findViewById(R.id.btn_submit);
	}

	private void ButtonClickEvents()
	{
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// If no answer was ever stored, equalsIgnoreCase gets null and returns false, so
				// every attempt fails.
				if (edtAnswer.getText().toString()
						.equalsIgnoreCase(LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.LOGIN_PREFERENCE_KEY_ANSWER)))
				{
					Intent intent = new Intent(getApplicationContext(), CheckLockPermission.class);
					// A new task flag is set because the intent is built from the application
					// context rather than the activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// Finishing here removes this screen, so Back from CheckLockPermission does
					// not return to it.
					finish();
				}
				else
				{
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(200);
					Toast.makeText(getApplicationContext(), "Enter correct answer", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
