/*
 * Holds a background id, and saves or restores it as a single int in game data.
 */
package core;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Bg {
	int id;//每个背景对应一个id 
	public Bg(int id)
	{
		this.id = id;
	}
	
// 此构造用于加载游戏进度数据时
	public Bg(DataInputStream dis)
	{
		// If the read fails, the error is only printed and id stays 0.
		try {
			id=dis.readInt();
		}catch(Exception e) 	{ 	e.printStackTrace(); 	}
	}
	
	public void saveData(DataOutputStream dos)
	{
		try {
			dos.writeInt(id);
		}catch(Exception e) 	{ 	e.printStackTrace(); 	}
	}
	
	public int getId()
	{
		return id;
	}
	
}
