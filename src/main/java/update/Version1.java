/*
 * Second migration step. read takes a record that starts with a version string and then follows
 * the field order Version0.write produces, update reshapes the data, and write emits the newer
 * layout. update splits the flat reward array into per-level hint, money and fish reward arrays.
 * It also widens the gem count table to 35 slots, raises ids 27 to 29 by four in items, fish and
 * hidden fish, and sets the version code from the billing type. write drops the reward array and
 * appends the three new arrays after the auto-pick flag.
 */
package update;

import core.Bg;
import core.Gem;
import core.Ggame;
import core.billing.Billing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Version1 extends RecordsBase {
	/**
	 * Holds the parsed record plus the fields added in this step; read, update and write all share
	 * it.
	 */
	Ver1Structure v1s = new Ver1Structure();

	public Version1(byte[] records_before) {
		super(records_before);
		// 新增属性赋默认值
		v1s.Ver1Structure_UpdateFrom0();
	}


	@Override
	protected void update() {
		/**修改reward-1*/
		v1s.levelHint[0] = v1s.reward[0]; v1s.levelGetMoneyReward[0] = v1s.reward[1];
		// Old reward entries alternate. Even indices 0 to 10 become levelHint[0..5], and odd ones
		// go to money or fish rewards: for example reward[7] becomes levelGetMoneyReward[1] and
		// reward[9] becomes levelGetFishReward[2]. reward[12] is the last one used, so reward
		// needs at least 13 entries.
		v1s.levelHint[1] = v1s.reward[2]; v1s.levelGetFishReward[0] = v1s.reward[3];
		v1s.levelHint[2] = v1s.reward[4]; v1s.levelGetFishReward[1] = v1s.reward[5];
		v1s.levelHint[3] = v1s.reward[6]; v1s.levelGetMoneyReward[1] = v1s.reward[7];
		v1s.levelHint[4] = v1s.reward[8]; v1s.levelGetFishReward[2] = v1s.reward[9];
		v1s.levelHint[5] = v1s.reward[10]; v1s.levelGetMoneyReward[2] = v1s.reward[11];
		// After this step reward is no longer used, because write does not emit it.
		v1s.levelGetFishReward[3] = v1s.reward[12];
		/**修改Gems-1*/
		int[] tempGem_Old = v1s.Gem;
		// Same tail move as the previous step, but into a 35-slot table: with old length n, slots
		// n-3, n-2 and n-1 land in 32, 33 and 34 and are zeroed at their old places. n must be at
		// least 3.
		int[] tempGem_New = new int[35];
		for (int i = 0; i < tempGem_Old.length; i++) {
			tempGem_New[i] = tempGem_Old[i];
			if (tempGem_New[tempGem_Old.length - 1] != 0) {
				tempGem_New[tempGem_New.length - 1] = tempGem_New[tempGem_Old.length - 1];
				tempGem_New[tempGem_Old.length - 1] = 0;
			} else if (tempGem_New[tempGem_Old.length - 2] != 0) {
				tempGem_New[tempGem_New.length - 2] = tempGem_New[tempGem_Old.length - 2];
				tempGem_New[tempGem_Old.length - 2] = 0;
			} else if (tempGem_New[tempGem_Old.length - 3] != 0) {
				tempGem_New[tempGem_New.length - 3] = tempGem_New[tempGem_Old.length - 3];
				tempGem_New[tempGem_Old.length - 3] = 0;
			}
		}
		v1s.Gem = null;
		v1s.Gem = tempGem_New;
		/**修改Gems、fishCount和hide*/
		for (int i = 0; i < v1s.Gems.size(); i++) {
			Gem gm = v1s.Gems.elementAt(i);
			// Ids 27 to 29, where the previous step put the renumbered items, become 31 to 33;
			// item stats are not touched.
			if (gm.id == 27 || gm.id == 28 || gm.id == 29) {
				gm.id += 4;
			}
		}

		for (int i =0; i < v1s.fishCount.size(); i++) {
			Fish_ver0 fishvr0 = v1s.fishCount.elementAt(i);
			if (fishvr0.id == 27 || fishvr0.id ==28 || fishvr0.id ==29) {
				// updateFishInfo repeats this id test itself, so calling it for any other fish
				// changes nothing.
				updateFishInfo(fishvr0);
			}
		}
		for (int i = 0; i < v1s.hide.size(); i++) {
			Fish_ver0 fishvr0_hide = v1s.hide.elementAt(i);
			if (fishvr0_hide.id == 27 || fishvr0_hide.id ==28 || fishvr0_hide.id ==29) {
				updateFishInfo(fishvr0_hide);
			}
		}
		// Billing type 0 gives version code 6 and type 1 gives 4; any other type keeps the prior
		// vc.
		if (Billing.NOW_BILLING_TYPE == 0) {
			vc = 6;
		} else if (Billing.NOW_BILLING_TYPE == 1) {
			vc = 4;
		}
	}

	public Fish_ver0 updateFishInfo (Fish_ver0 fv0) {
		// Unlike the previous step, stats are reloaded only for renumbered fish, and the fishdata
		// tables need entries up to index 33.
		if (fv0.id == 27 || fv0.id ==28 || fv0.id ==29) {
			fv0.id += 4;
			fv0.eatMax = Ggame.fishdata.fishHeat [fv0.id];
			fv0.OriginalGemTime = Ggame.fishdata.bring[fv0.id];
		}
		return fv0;
	}

	@Override
	protected byte[] write() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Same header format as before, now carrying this step's vc.
			dos.writeUTF("ver:"+String.valueOf(vc));
			dos.writeInt(v1s.Level);
			dos.writeInt(v1s.exp); // 经验值
			dos.writeInt(v1s.Money); // 金钱
			dos.writeInt(v1s.Gold); // 金币
			dos.writeInt(v1s.extraCount);
			for (int i = 0; i < v1s.fishfood.length; i++) {
				dos.writeInt(v1s.fishfood[i]);
			}
			for (int i = 0; i < v1s.goods.length; i++) {
				dos.writeInt(v1s.goods[i]);
			}
			for (int i = 0; i < v1s.Gem.length; i++) {
				dos.writeInt(v1s.Gem[i]);
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 2; j++) {
					dos.writeInt(v1s.Bg[i][j]); // 场景解锁
				}
			}
			// The reward array is skipped here; its values survive only in the three arrays
			// appended at the end.
			for (int i = 0; i < v1s.allbuyed.length; i++) {
				dos.writeInt(v1s.allbuyed[i]);
			}
			// As before, a signed readByte brings back intact only counts of at most 127.
			dos.writeByte(v1s.fishCount.size()); // 数量按一个字节写入
			for (int i = 0; i < v1s.fishCount.size(); i++) {
				Fish_ver0 fish = v1s.fishCount.elementAt(i);
				fish.saveData(dos);
			}
			dos.writeByte(v1s.Gems.size());
			for (int i = 0; i < v1s.Gems.size(); i++) {
				Gem gem = v1s.Gems.elementAt(i);
				gem.saveData(dos);
			}
			dos.writeByte(v1s.Bgv.size());
			for (int i = 0; i < v1s.Bgv.size(); i++) {
				Bg bg = v1s.Bgv.elementAt(i);
				bg.saveData(dos);
			}
			dos.writeByte(v1s.hide.size());
			for (int i = 0; i < v1s.hide.size(); i++) {
				Fish_ver0 fish = v1s.hide.elementAt(i);
				fish.saveData(dos);
			}
			dos.writeBoolean(v1s.isBuyAutoPick);

			// The new arrays go after isBuyAutoPick, so their order here fixes the tail of the
			// record.
			for (int i = 0; i < v1s.levelHint.length; i++) {
				dos.writeInt(v1s.levelHint[i]);
			}
			for (int i = 0; i < v1s.levelGetMoneyReward.length; i++) {
				dos.writeInt(v1s.levelGetMoneyReward[i]);
			}
			for (int i = 0; i < v1s.levelGetFishReward.length; i++) {
				dos.writeInt(v1s.levelGetFishReward[i]);
			}

			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On any exception the stack trace is printed and null is returned.
		return null;
	}

	@Override
	protected void read() {
		ByteArrayInputStream bis = new ByteArrayInputStream(records_before);
		DataInputStream dis = new DataInputStream(bis);
		try {
			// Unlike Version0.read, this consumes the "ver:" string first; it is kept in
			// versionCode, and nothing in update reads it.
			v1s.versionCode = dis.readUTF();
			v1s.Level = dis.readInt();
			v1s.exp = dis.readInt(); // 经验值
			v1s.Money = dis.readInt(); // 金钱
			v1s.Gold = dis.readInt(); // 金币
			v1s.extraCount = dis.readInt();
			for (int i = 0; i < v1s.fishfood.length; i++) {
				v1s.fishfood[i] = dis.readInt();
			}
			for (int i = 0; i < v1s.goods.length; i++) {
				v1s.goods[i] = dis.readInt();
			}
			// For a record written by Version0, v1s.Gem must hold 31 ints so that the fields after
			// it line up.
			for (int i = 0; i < v1s.Gem.length; i++) {
				v1s.Gem[i] = dis.readInt();
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 2; j++) {
					v1s.Bg[i][j] = dis.readInt(); // 场景解锁
				}
			}
			// reward still sits in the incoming record between Bg and allbuyed, and it is read so
			// update can redistribute it.
			for (int i = 0; i < v1s.reward.length; i++) {
				v1s.reward[i] = dis.readInt();
			}
			for (int i = 0; i < v1s.allbuyed.length; i++) {
				v1s.allbuyed[i] = dis.readInt();
			}

			// A byte above 127 reads as a negative count and leaves the list empty.
			v1s.fishCountSize = dis.readByte();
			for (int i = 0; i < v1s.fishCountSize; i++) {
				v1s.fishCount.addElement(new Fish_ver0(dis));
			}

			v1s.gemsSize = dis.readByte();
			for (int i = 0; i < v1s.gemsSize; i++) {
				v1s.Gems.addElement(new Gem(dis));
			}

			v1s.bgvSize = dis.readByte();
			for (int i = 0; i < v1s.bgvSize; i++) {
				v1s.Bgv.addElement(new Bg(dis));
			}

			v1s.hideSize = dis.readByte();
			for (int i = 0; i < v1s.hideSize; i++) {
				v1s.hide.addElement(new Fish_ver0(dis));
			}

			v1s.isBuyAutoPick = dis.readBoolean();
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
