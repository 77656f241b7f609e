/*
 * Handles the registration screen's buttons: back and cancel both finish Regedit. Submit sends the
 * three untrimmed inputs to the server in one UTF request, over a new socket stored on the owner.
 * The reply is only checked for the success tag and logged; no message is shown to the user either
 * way.
 */
package cn.solvetor.publicbicycle.about.help;

import android.view.View;

import cn.solvetor.publicbicycle.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

final class RegeditClickListener implements View.OnClickListener
{
	final Regedit owner;

	RegeditClickListener(Regedit regedit)
	{
		this.owner = regedit;
	}

	@Override
	public final void onClick(View v)
	{
		// Starts empty, so a failed exchange leaves a value that matches no tag.
		String response = "";
		
		switch (v.getId())
		{
		case R.id.help_regedit_returnback:
			owner.finish();
			break;
			
		case R.id.use_submit:
			
			//将输入的信息作为一个字符串发送出去
			String userName = owner.userNameInput.getText().toString();
			String password = owner.passwordInput.getText().toString();
			String email = owner.emailInput.getText().toString();
			
			try 
			{
				//连接服务器
				owner.socket = new Socket(System.getProperty("help.server", "10.0.2.2"),9999);
				
				owner.output = new DataOutputStream(owner.socket.getOutputStream());
				owner.input = new DataInputStream(owner.socket.getInputStream());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// Ends the click when the socket cannot be opened, before anything is sent.
				break;
			}
			
			//发送给服务器的是--注册信息--、用户名、密码、邮箱
			String msg_connect = "<#REGEDIT_IN#>" + userName + "|"+ password + "|" + email;
			
			try 
			{
				//向服务器发送注册信息
				owner.output.writeUTF(msg_connect);
				response = owner.input.readUTF();
				owner.socket.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			if (response.startsWith("<#REGEDIT_OUT_OK#>"))
			{
				System.out.println("regedit――――――ok");
				//截取#分隔的信息
				String user_name =response.substring(18);
				String name[] = user_name.split("\\#");
				String new_user_name = name[0];//0化下标
				
				System.out.println("new_user_name==="+new_user_name);
			}
			
			break;
			
		case R.id.use_cancel:
			owner.finish();
			break;
		}
		
	}
}
