/*
 * Migrates a save record from the layout that has no header. read parses the raw bytes into a
 * Ver0Structure, update reworks that data in place, and write serializes it again behind a "ver:"
 * string. update works on what read filled and write emits what update left, so the three calls
 * are needed in that order on one instance. The update widens the gem count table to 31 slots,
 * raises ids 23 to 25 by four in items, fish and hidden fish, and picks the new version code from
 * the billing type.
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

public class Version0 extends RecordsBase {
	/**
	 * Shared state: filled by read, changed by update, emitted by write.
	 */
	Ver0Structure v0s = new Ver0Structure();

	public Version0(byte[] records_before) {
		super(records_before);
	}

	@Override
	protected void update() {
		// 将旧的Gem数量表扩展为新长度，末尾三项移到新表的末尾
		int[] tempGem_Old = v0s.Gem;
		int[] tempGem_New = new int[31];
		// The tail checks look at new-table slots that only become nonzero once i reaches them, so
		// each old tail slot is moved in the same iteration that copies it. With old length n,
		// slots n-3, n-2 and n-1 end up in 28, 29 and 30, and their old places are zeroed. A zero
		// entry needs no move, since zero is also the new default. The old table must have at
		// least three entries or these indexes go negative.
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
			// Printed after the tail move, so moved slots show 0 here; the next loop shows the
			// final table.
			System.out.println("tempGem_New["  + i + "]:" + tempGem_New[i]);
		}
		v0s.Gem = null;
		// write takes its length from v0s.Gem, so the record now carries 31 gem counts.
		v0s.Gem = tempGem_New;

		for (int i = 0; i < tempGem_New.length; i++) {
			System.out.println("tempGem_New["  + i + "]:" + tempGem_New[i]);
		}

		/**修改Gems、fishCount和hide中的ID 23~25*/
		for (int i = 0; i < v0s.Gems.size(); i++) {
			Gem gm = v0s.Gems.elementAt(i);
			// Only the id changes for items, for example 24 becomes 28; unlike fish, no stats are
			// reloaded.
			if (gm.id == 23 || gm.id == 24 || gm.id == 25) {
				gm.id += 4;
			}
		}

		for (int i =0; i < v0s.fishCount.size(); i++) {
			Fish_ver0 fishvr0 = v0s.fishCount.elementAt(i);
			if (fishvr0.id == 23 || fishvr0.id == 24 || fishvr0.id == 25) {
				// updateFishInfo renumbers the fish and reloads its stats for the new id.
				updateFishInfo(fishvr0);
			}
		}
		for (int i = 0; i < v0s.hide.size(); i++) {
			Fish_ver0 fishvr0_hide = v0s.hide.elementAt(i);
			if (fishvr0_hide.id == 23 || fishvr0_hide.id == 24 || fishvr0_hide.id == 25) {
				// Hidden fish get the same renumbering as the visible ones.
				updateFishInfo(fishvr0_hide);
			}
		}
		// Billing type 0 gives version code 5 and type 1 gives 3; any other type leaves vc as it
		// was.
		if (Billing.NOW_BILLING_TYPE == 0) {
			vc = 5;
		} else if (Billing.NOW_BILLING_TYPE == 1) {
			vc = 3;
		}
	}

	public Fish_ver0 updateFishInfo (Fish_ver0 fv0) {
		// The three tests run in sequence but cannot chain, since 27 to 29 match none of them; an
		// id outside 23 to 25 keeps its value but still gets its stats reloaded.
		if (fv0.id == 23) fv0.id = 27;
		if (fv0.id == 24) fv0.id = 28;
		if (fv0.id == 25) fv0.id = 29;
		// Both stats are looked up in the fishdata tables at the new id, so those tables need
		// entries up to index 29.
		fv0.eatMax = Ggame.fishdata.fishHeat [fv0.id];
		fv0.OriginalGemTime = Ggame.fishdata.bring[fv0.id];
		return fv0;
	}

	@Override
	protected byte[] write() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// The record now opens with a UTF string such as "ver:5", while read here expects no
			// string and starts directly at Level.
			dos.writeUTF("ver:"+String.valueOf(vc));
			dos.writeInt(v0s.Level);
			System.out.println("write::" + v0s.Level);
			dos.writeInt(v0s.exp); // 经验值
			dos.writeInt(v0s.Money); // 金钱
			dos.writeInt(v0s.Gold); // 金币
			dos.writeInt(v0s.extraCount);
			for (int i = 0; i < v0s.fishfood.length; i++) {
				dos.writeInt(v0s.fishfood[i]);
			}
			for (int i = 0; i < v0s.goods.length; i++) {
				dos.writeInt(v0s.goods[i]);
			}
			for (int i = 0; i < v0s.Gem.length; i++) {
				dos.writeInt(v0s.Gem[i]);
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 2; j++) {
					dos.writeInt(v0s.Bg[i][j]); // 场景解锁
				}
			}
			for (int i = 0; i < v0s.reward.length; i++) {
				dos.writeInt(v0s.reward[i]);
			}
			for (int i = 0; i < v0s.allbuyed.length; i++) {
				dos.writeInt(v0s.allbuyed[i]);
			}
			// writeByte keeps only the low eight bits and the matching readByte is signed, so a
			// list must hold at most 127 entries to come back with the same count.
			dos.writeByte(v0s.fishCount.size()); // 数量按一个字节写入
			for (int i = 0; i < v0s.fishCount.size(); i++) {
				Fish_ver0 fish = v0s.fishCount.elementAt(i);
				fish.saveData(dos);
			}
			dos.writeByte(v0s.Gems.size());
			for (int i = 0; i < v0s.Gems.size(); i++) {
				Gem gem = v0s.Gems.elementAt(i);
				gem.saveData(dos);
			}
			dos.writeByte(v0s.Bgv.size());
			for (int i = 0; i < v0s.Bgv.size(); i++) {
				Bg bg = v0s.Bgv.elementAt(i);
				bg.saveData(dos);
			}
			dos.writeByte(v0s.hide.size());
			for (int i = 0; i < v0s.hide.size(); i++) {
				Fish_ver0 fish = v0s.hide.elementAt(i);
				fish.saveData(dos);
			}
			dos.writeBoolean(v0s.isBuyAutoPick);
			// On any exception the stack trace is printed and null is returned instead of a
			// partial record.
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void read() {
		// Fields are read in exactly the order write emits them, minus the header; each array loop
		// reads as many ints as the Ver0Structure array is long, so those lengths fix the layout.
		ByteArrayInputStream bis = new ByteArrayInputStream(records_before);
		DataInputStream dis = new DataInputStream(bis);
		try {
			v0s.Level = dis.readInt();
			v0s.exp = dis.readInt(); // 经验值
			v0s.Money = dis.readInt(); // 金钱
			v0s.Gold = dis.readInt(); // 金币
			v0s.extraCount = dis.readInt();
			for (int i = 0; i < v0s.fishfood.length; i++) {
				v0s.fishfood[i] = dis.readInt();
				System.out.println("v0s.fishfood[" + i+ "]:" + v0s.fishfood[i]);
			}
			for (int i = 0; i < v0s.goods.length; i++) {
				v0s.goods[i] = dis.readInt();
				System.out.println("v0s.goods[" + i + "]:" + v0s.goods[i]);
			}
			for (int i = 0; i < v0s.Gem.length; i++) {
				v0s.Gem[i] = dis.readInt();
				System.out.println("v0s.Gem[" + i + "]:" + v0s.Gem[i]);
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 2; j++) {
					v0s.Bg[i][j] = dis.readInt();
					System.out.println("       " + v0s.Bg[i][j]); // 场景解锁
				}
			}
			for (int i = 0; i < v0s.reward.length; i++) {
				v0s.reward[i] = dis.readInt();
			}
			for (int i = 0; i < v0s.allbuyed.length; i++) {
				v0s.allbuyed[i] = dis.readInt();
				System.out.println("v0s.allbuyed[" + i + "]:" + v0s.allbuyed[i]);
			}
			// A byte above 127 reads as a negative count, which skips the loop and leaves the list
			// empty.
			v0s.fishCountSize = dis.readByte();
			System.out.println("read v0s.fishCountSize: " + v0s.fishCountSize);
			for (int i = 0; i < v0s.fishCountSize; i++) {
				// The Fish_ver0, Gem and Bg constructors each consume their own bytes from dis, so
				// the next count is read right after the last element.
				v0s.fishCount.addElement(new Fish_ver0(dis));
			}

			v0s.gemsSize = dis.readByte();
			for (int i = 0; i < v0s.gemsSize; i++) {
				v0s.Gems.addElement(new Gem(dis));
			}

			v0s.bgvSize = dis.readByte();
			for (int i = 0; i < v0s.bgvSize; i++) {
				v0s.Bgv.addElement(new Bg(dis));
			}

			v0s.hideSize = dis.readByte();
			for (int i = 0; i < v0s.hideSize; i++) {
				v0s.hide.addElement(new Fish_ver0(dis));
			}

			v0s.isBuyAutoPick = dis.readBoolean();

			// close流
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
