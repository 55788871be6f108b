/*
 * Keeps two settings, sound and vibration, as a single record in the RMS store "setting". saveData
 * packs KeyCodePerformer.isAudioValue and then MainActivity.isVibrator as two booleans, and
 * readSetting reads record 1 back into those static fields in the same order, so reads and writes
 * must stay matched.
 */
package core.title;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.util.CommonFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveSetting {
	/** 记录对象 */
	private RecordStore rms;

	/**
	 * 读取存档信息 读取音乐音效信息
	 */

	public void readSetting() {
		// With no store, or an empty one, both fields keep their current values.
		if (CommonFunction.isExist("setting")) {
			RecordStore rs = CommonFunction.getRMS("setting");
			// 获得记录条数
			if (rs.getNumRecords() > 0) {
				// 读取信息
				byte[] b = rs.getRecord(1);
				// The store is closed before decoding. From here on only the byte array b is used.
				rs.closeRecordStore();// 关闭记录存储
				ByteArrayInputStream bis = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bis);
				try {
					KeyCodePerformer.isAudioValue=dis.readBoolean();
					MainActivity.isVibrator=dis.readBoolean();
					System.out.println("KeyCodePerformer.isAudioValue:"+KeyCodePerformer.isAudioValue);
					System.out.println("MainActivity.isVibrator:"+MainActivity.isVibrator);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				rs.closeRecordStore();
			}

		}
	}

	/** 关闭 */
	public void CloseRecord() {
		try {
			// Any exception is swallowed, including the case where rms was never opened.
			rms.closeRecordStore();
		} catch (Exception e) {
		}

	}

	/**
	 * 保存数据
	 */
	public void sava() {

		if (CommonFunction.isExist("setting")) {
			try {
				rms = RecordStore.openRecordStore("setting", false);
				byte[] by = saveData();
				// Overwrites record 1 in place. In a new store, the first addRecord gets ID 1,
				// which readSetting depends on.
				rms.setRecord(1, by, 0, by.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CloseRecord();
		} else {
			try {

				rms = RecordStore.openRecordStore("setting", true);
				byte[] by = saveData();
				rms.addRecord(by, 0, by.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CloseRecord();

		}

	}

	/**
	 * 保存数据
	 */
	private byte[] saveData() {
		// barr stays null only if a write throws.
		byte[] barr = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
				dos.writeBoolean(KeyCodePerformer.isAudioValue);
				dos.writeBoolean(MainActivity.isVibrator);
			barr = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return barr;
	}
}
