/*
 * Handles the three buttons of the help login screen, and keeps no state of its own: it reads and
 * writes fields of the owning Help_MainActivity. A login click trims both inputs and calls
 * owner.connect(). Only if owner.connected is still true does it send one UTF request, read one
 * UTF reply on the owner's streams and close the socket. The reply prefix decides between opening
 * ListViewShow and showing an error toast; a reply with neither prefix does nothing.
 */
package cn.solvetor.publicbicycle.about.help;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.solvetor.publicbicycle.R;

import java.io.IOException;

final class HelpMainClickListener implements View.OnClickListener
{
	final Help_MainActivity owner;

	HelpMainClickListener(Help_MainActivity helpMainActivity)
	{
		this.owner = helpMainActivity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.logoin:
			if (!"".equals(owner.nameInput.getText().toString().trim())
					&& !"".equals(owner.passwordInput.getText().toString().trim()))
			{
				//提取用户名和密码，读取找输入框中的内容并用toString转换成字符串，text自带获取字符串的方法
				owner.account = owner.nameInput.getText().toString().trim();// 获取用户名
				owner.password = owner.passwordInput.getText().toString()
						.trim();// 获取密码

				// 连接网络
				owner.connect();
				
				if (owner.connected)//只有连接成功的时候才发送数据
				{	
					//发送数据
					String msg_connect = "<#LOGOIN_IN#>" +owner. account+ "|" +owner. password;

					try 
					{
						// The request is the login tag followed by account and password joined by
						// '|'; account tom with password 123 sends "<#LOGOIN_IN#>tom|123".
						owner.output.writeUTF(msg_connect);// 向服务器发送数据
						owner.response = owner.input.readUTF();//拿到从服务器返回来的数据
						owner.socket.close();
					} 
					catch (IOException e) 
					{
						Toast.makeText(owner, "网络连接异常", Toast.LENGTH_SHORT).show();
						// Leaving the switch here skips the reply checks below, so nothing is
						// parsed after a failed send or read.
						break;
					}
				
					if (owner.response.startsWith("<#LOGOIN_OUT_OK#>"))// 成功
					{
						
						// The success tag is 17 characters, so "<#LOGOIN_OUT_OK#>tom|x" becomes
						// "tom|x", and the first '|' field, tom, is the account.
						owner.response = owner.response.substring(17);// 保留#分隔后的数据
						String[] user_name = owner.response.split("\\|");
						
						String account = user_name[0];//自己账号
					
						System.out.println("logoin_ok"+account);
						
						//在当前组件Help_MainActivity中运行另一个组件ListViewShow
						Intent intent1 = new Intent();
						intent1.setClass(owner,ListViewShow.class);
						owner.startActivity(intent1);	//启动另一个组件ListViewShow
					}
					else if (owner.response.startsWith("<#LOGOIN_OUT_FALSE#>")) // 失败
					{
						Toast.makeText(owner,"账号或密码错误",Toast.LENGTH_SHORT).show();// 对话框提示错误的登陆信息
					}	
				}	
			}
			else
			{
				Toast.makeText(owner,"账号或密码不能为空",Toast.LENGTH_SHORT).show();// 对话框提示账号和密码不能为空
			}
			
			break;
		case R.id.regedit:
			Intent intent2 = new Intent();
			intent2.setClass(owner,Regedit.class);
			owner.startActivity(intent2);	//启动另一个组件Regedit
			
			break;
			
		case R.id.help_logo_returnback:
			owner.finish();
			break;
	}
	
	}
}
