/*
 * Screen for typing a problem report. onCreate binds the content field and hands the confirm and
 * back buttons to one StationProblemClickListener. connect() opens the socket and streams that the
 * listener then uses for one request. It records in connected whether that worked, the same way
 * the help login screen does.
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

public class stationProblem extends Activity
{
	EditText contentInput;
	Button addButton;
	Button returnButton;
	
	Socket socket = null;
	DataOutputStream output = null;
	DataInputStream input = null;

	/**
	 * Holds the last server reply. It stays null until the first successful read, which the
	 * listener checks before testing the tag.
	 */
	String response = null;
	
	/**
	 * Reset to true at the start of each connect() and set false only when opening the connection
	 * throws.
	 */
	boolean connected = true;
	
	//new出一个点击监听器
	private View.OnClickListener clickListener = new StationProblemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_problem);
		
		contentInput = (EditText)findViewById(R.id.content);
		addButton = (Button)findViewById(R.id.add_ok);
		returnButton = (Button)findViewById(R.id.help_addhelp_returnback);
		
		//设置监听器
		addButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
	}
	
	public void connect()
	{	
		connected = true;
		try 
		{		
			socket = new Socket();
			// The host comes from the help.server system property with a fallback default, the
			// port is 9999, and the connect gives up after 2000 ms.
			socket.connect(new InetSocketAddress(System.getProperty("help.server", "10.0.2.2"), 9999), 2000);
			
			//连接成功后才可以读取服务器传回来的数据
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
			
			System.out.println("dout===="+output);
		}
		catch (Exception e) 
		{
			Toast.makeText(stationProblem.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			
			//连接异常时，connected为假
			connected = false;
		}
	}
}
