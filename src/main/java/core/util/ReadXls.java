/*
 * Loads game tables from three bundled classpath resources into a FishData instance, each method
 * opening its own stream. Each section of a file begins with an int count, followed by each
 * column's values as UTF strings that readCols parses to int. The columns must appear in the file
 * in the same order as the arrays are read, because readCols only consumes the next values in
 * sequence. The shared totalQu field holds the most recent count.
 */
package core.util;

import core.FishData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadXls {
	int totalQu;

	// 池塘等级提升所需的鱼饵清理所需要的鱼饵量...
	public void read_Hint(FishData fishdata) {
		
		totalQu = 0;
		InputStream ism = getClass().getResourceAsStream("/fish_2.data");
		DataInputStream dis = new DataInputStream(ism);
		try {
			
			
			// The stored count is reduced by one before the array is sized; a header of 11 gives
			// 10 values.
			totalQu = dis.readInt() - 1;
			fishdata.levelUpHintNeed = new int[totalQu];
			
			readCols(dis, fishdata.levelUpHintNeed);

			// Each of the three sections has its own count header ahead of its values.
			totalQu = dis.readInt() - 1;
			fishdata.levelGetMoneyRewardNeed = new int[totalQu];
			readCols(dis, fishdata.levelGetMoneyRewardNeed);

			totalQu = dis.readInt() - 1;
			fishdata.levelGetFishRewardNeed = new int[totalQu];
			readCols(dis, fishdata.levelGetFishRewardNeed);
			dis.close();
			ism.close();
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 池塘所需要的经验值...
	public void read_Exp(FishData fishdata) {
		
		
		totalQu = 0;
		InputStream ism = getClass().getResourceAsStream("/fish_1.data");
		DataInputStream dis = new DataInputStream(ism);
		try {
			// Unlike the other two readers, this one uses the count as stored, without subtracting
			// one.
			totalQu = dis.readInt();
			fishdata.expUp = new int[totalQu];

			readCols(dis, fishdata.expUp);
			dis.close();
			ism.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	// 鱼饵相关的属性....
	public void read_fishdata(FishData fishdata) {
		
		totalQu = 0;
		InputStream ism = getClass().getResourceAsStream("/fish_0.data");
		DataInputStream dis = new DataInputStream(ism);
		if (dis == null) {
			System.out.println("read dis fialed!!!");
		} else {
			try {
				// All nine columns below share this single count, so each array gets the same
				// length.
				totalQu = dis.readInt() - 1;

				// 以下项目,仅适用于不同的品种
				fishdata.fishPrice = new int[totalQu];
				fishdata.isGoldSelling = new int[totalQu];
				fishdata.fishHeat = new int[totalQu];
				fishdata.hunger = new int[totalQu];
				fishdata.hungerExtent = new int[totalQu];
				fishdata.bring = new int[totalQu];
				fishdata.gemCost = new int[totalQu];
				fishdata.getSingleGemExp = new int[totalQu];
				fishdata.letFreeBouns = new int[totalQu];

				readCols(dis, fishdata.fishPrice);
				readCols(dis, fishdata.isGoldSelling);
				readCols(dis, fishdata.fishHeat);
				readCols(dis, fishdata.hunger);
				readCols(dis, fishdata.hungerExtent);
				readCols(dis, fishdata.bring);
				readCols(dis, fishdata.gemCost);
				readCols(dis, fishdata.getSingleGemExp);
				readCols(dis, fishdata.letFreeBouns);

				dis.close();
				ism.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
	}

	private void readCols(DataInputStream dis, int[] array) throws IOException {
		for (int i = 0; i < array.length; i++) {
			// Integer.valueOf throws NumberFormatException on a non-numeric string, and the
			// caller's catch prints it. In read_fishdata, the arrays after the failing one stay
			// allocated but filled with zeros.
			array[i] = Integer.valueOf(dis.readUTF());
		}
	}
	
}
