/*
 * Registration screen. onCreate binds the user name, password and email fields and sends all three
 * buttons to one RegeditClickListener. The listener reads these fields and stores the socket and
 * streams it opens in socket, output and input. This class only holds that state and does no
 * networking itself.
 */
package cn.solvetor.publicbicycle.about.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvetor.publicbicycle.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class Regedit extends Activity
{
	EditText userNameInput;
	EditText passwordInput;
	EditText emailInput;
	
	Button submitButton;
	Button cancelButton;
	Button returnButton;
	
	/**
	 * Set by RegeditClickListener for each submit and closed there after the reply.
	 */
	Socket socket = null;
	DataOutputStream output = null;
	DataInputStream input = null;
	
	//点击监听器
	private View.OnClickListener clickListener = new RegeditClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_regedit);
		
		/************************setOnClick**********************/
		userNameInput = (EditText) findViewById(R.id.user_name);
		passwordInput = (EditText) findViewById(R.id.uesr_password);
		emailInput = (EditText) findViewById(R.id.uesr_email);
		submitButton =(Button) findViewById(R.id.use_submit);
		cancelButton =(Button) findViewById(R.id.use_cancel);
		returnButton = (Button)findViewById(R.id.help_regedit_returnback);
		
		//设置监听器
		submitButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
	}	
}
