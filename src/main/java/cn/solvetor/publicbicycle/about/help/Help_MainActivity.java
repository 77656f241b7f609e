/*
 * Login screen for the help section. onCreate binds the name and password fields and routes the
 * login, register and back buttons to one HelpMainClickListener, which reads these package-private
 * fields directly. connect() opens a fresh socket for each request and fills socket, output and
 * input, which the listener then uses for a single exchange.
 */
package cn.solvetor.publicbicycle.about.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.solvetor.publicbicycle.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Help_MainActivity extends Activity 
{
	EditText nameInput;
	EditText passwordInput;
	
	Button loginButton;
	Button returnButton;
	Button registerButton;
	
	String account;
	String password;
	
	
	
	/**
	 * Replaced on every connect(); the listener closes it after each reply.
	 */
	Socket socket = null;
	DataOutputStream output = null;
	DataInputStream input = null;

	String response = null;
	
	/**
	 * Set true at the start of each connect() and false only when it throws, so one failed attempt
	 * does not block the next one.
	 */
	boolean connected = true;
	
	//new出一个点击监听器
	View.OnClickListener clickListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_main);
		
		//类似C/C++中的回调函数
		//C++的回调函数是一个函数指针。java的回调函数貌似是一个接口
		clickListener = new HelpMainClickListener(this);
		
		/************************setOnClick**********************/
		nameInput = (EditText)findViewById(R.id.name);
		passwordInput = (EditText)findViewById(R.id.password);
		loginButton = (Button)findViewById(R.id.logoin);
		registerButton = (Button)findViewById(R.id.regedit);
		returnButton = (Button)findViewById(R.id.help_logo_returnback);
		
		//设置监听器
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
	}
	
	//网络连接,连接服务器，这个方法在返回responce、读取服务器数据和向服务器写数据的时候使用
	public void connect()
	{	
		connected = true;
		try 
		{		
			socket = new Socket();
			// The host comes from the system property help.server with a fallback default, the
			// port is 9999, and the connect gives up after 2000 ms.
			socket.connect(new InetSocketAddress(System.getProperty("help.server", "10.0.2.2"), 9999), 2000);
			
			//连接成功后才可以读取服务器传回来的数据
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
			
			System.out.println("dout===="+output);
		}
		catch (Exception e) 
		{
			Toast.makeText(Help_MainActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			
			//连接异常时，connected为假
			connected = false;
		}
	}
}
