/*
 * Shows the list of entries fetched from the server and lets the user add one through
 * stationProblem. loadList() first asks for the names with one request, then for the item count
 * with another, each over its own short-lived socket opened by connect(). It then binds the first
 * count names to the list rows. When stationProblem returns with result code 1, onActivityResult
 * reloads the list so a new entry appears.
 */
package cn.solvetor.publicbicycle.about.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.solvetor.publicbicycle.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewShow extends Activity
{
	ListView listView;
	Button addButton;
	Button returnButton;
	
	Socket socket = null;
	DataOutputStream output = null;
	DataInputStream input = null;

	
	/**
	 * Shared by fetchItemCount and fetchNames; each overwrites it with its own reply before
	 * parsing.
	 */
	String response = null;
	
	/**
	 * Keeps the last count parsed. It starts at 0 and is left unchanged when a count request fails
	 * or gets an unexpected reply.
	 */
	int itemCount;
	
	//new出一个点击监听器
	private View.OnClickListener clickListener = new ListViewShowClickListener(this);
	
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) 
{
	// Only result code 1, which StationProblemClickListener sets on every click, triggers a
	// reload; the request code is not checked.
	switch (resultCode)
	{
	case 1:
			 loadList();
			break;	
	default:
			break;
	}
	super.onActivityResult(requestCode, resultCode, data);
}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		
		/**************************setOnClick***********************/
		returnButton = (Button)findViewById(R.id.help_list_returnback);
		addButton = (Button)findViewById(R.id.add);
		listView = (ListView)findViewById(R.id.list);
		
		//设置监听器
		addButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		
		loadList();
	}

	//让ListView显示数据
	private void loadList()
	{	
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		
		//拿到数据库中名
		String[] name = fetchNames();
		
		//填充数据到ListView，每次循环都重新向服务器查询条数
		for (int i = 0; name != null && i < fetchItemCount(); i++)
		{
			//Map是一个接口，HashMap是Map的一个实现类，内部维护键值对==》自动实现（以数组实现）
			map = new HashMap<String,Object>();	
			// Each row map has the single key "name", which the adapter below maps to the
			// R.id.list_name view.
			map.put("name", name[i]);
			
			data.add(map);
		}
		
		//ListView只是对视图进行展示，SimpleAdapter是一个适配器，用于适配ListView的视图和数据
		SimpleAdapter adapter = new SimpleAdapter(this,data,R.layout.list_list,new String[]{"name"},new int[]{R.id.list_name});
		
		// Setting a new adapter replaces the rows from any earlier load.
		listView.setAdapter(adapter);
	}
	/*************************返回数据库中数的条数****************************/
	private int fetchItemCount()
	{
		try 
		{
			connect();
			output.writeUTF("<#RETURN_NUM#>");//数据库表的所有条数
			response = input.readUTF();//拿到从服务器返回来的数据
			socket.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if (response != null && response.startsWith("<#RETURN_NUM_OK#>"))// 成功
		{
			// The tag "<#RETURN_NUM_OK#>" is 17 characters, so "<#RETURN_NUM_OK#>5|" becomes "5|",
			// and the first '|' field, 5, is parsed as the count.
			response = response.substring(17);// 保留#分隔后的数据
			String[] num = response.split("\\|");
			
			itemCount = Integer.parseInt(num[0]);//条数
			
			System.out.println("num===="+num[0]);
		}
		
		return itemCount;	
	}
	/***********************返回数据库中名字的方法***************************/
	private String[] fetchNames()
	{	
		//响应返回
		String names[] = null;
		
		//连接网络
		connect();
		//向服务端发送下载所有昵称的请求
		try 
		{
			output.writeUTF("<#downData#>");	//向服务端发送下载请求
			response = input.readUTF();		//接收服务端返回值（以“#”号分隔的字符串）
			socket.close();
			if (response.startsWith("<#down#>"))// 成功
			{
				// Names are separated by '#': "<#down#>a#b#c" loses its 8-character tag and splits
				// into a, b and c. If the tag is missing or the exchange throws, null is returned
				// and loadList adds no rows.
				response = response.substring(8);// 保留#分隔后的数据
				names = response.split("\\#");	// 分离取得的数据	
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return names;
	}	
	
	//前去服务器的ip地址和端口号，拿到网络
	private void connect()
	{
		try 
		{
			// Uses the same help.server property and port 9999 as the other screens, but without a
			// connect timeout.
			socket = new Socket(System.getProperty("help.server", "10.0.2.2"),9999);//模拟器
			
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	

}
