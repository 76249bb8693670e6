/*
 * Builds fake SlaveUserInfo entries. createSlaves gives each entry an avatar from a fixed URL
 * array, a numbered nickname, random money figures, and game, owner and work sections whose flags
 * cycle with the index. createDefaultSlaves asks for one entry per URL, and createSingleSlave
 * takes the only entry of a one-entry list.
 */
package com.valdevan.faceim.slavegame.mockdata;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.Random;

public class MockSlave {

	public static ArrayList<SlaveUserInfo> createDefaultSlaves() {
		return createSlaves(0);
	}

	/**
	 * A count of 0 means one entry per URL. A count above the array length throws
	 * ArrayIndexOutOfBoundsException at imgUrls[i], and a negative count returns an empty list.
	 */
	public static ArrayList<SlaveUserInfo> createSlaves(int count) {
		String[] imgUrls = new String[]{
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532426538678&di=77218e510cf3a33823f32a88bb0e0d74&imgtype=0&src=http%3A%2F%2Fpic32.photophoto.cn%2F20140706%2F0013026447619613_b.jpg",
				"http://pic28.photophoto.cn/20130717/0033033917264861_b.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532426731419&di=2f9977690202c3cbde4fe1f79700544d&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01e53b57c2d03e0000018c1bdfff33.jpg%401280w_1l_2o_100sh.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532426762135&di=ae91c984f9f0137e53eaf0935c76768e&imgtype=0&src=http%3A%2F%2Fwww.jituwang.com%2Fuploads%2Fallimg%2F130704%2F260109-130F4222G660.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532517069801&di=8d779206fed700d8bbe5194449524ed5&imgtype=0&src=http%3A%2F%2Fattachments.gfan.com%2Fforum%2Fattachments2%2F201406%2F23%2F1650416kmffsfrbxi6kfgq.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532517069801&di=94a3dc62504009c188eabed8a238a545&imgtype=0&src=http%3A%2F%2Fstatic.oneplus.cn%2Fdata%2Fattachment%2Fforum%2F201705%2F01%2F175213bt9pspsx6sttsxxd.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532517120849&di=aecbff899e199114cecf90fe88be3392&imgtype=0&src=http%3A%2F%2Fimgq.duitang.com%2Fuploads%2Fitem%2F201311%2F13%2F20131113221706_8VtyT.jpeg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532517069801&di=8d779206fed700d8bbe5194449524ed5&imgtype=0&src=http%3A%2F%2Fattachments.gfan.com%2Fforum%2Fattachments2%2F201406%2F23%2F1650416kmffsfrbxi6kfgq.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b10000_10000&sec=1532507058&di=2814581a49320b6b7efbda59122fe596&src=http://android.tgbus.com/download/UploadFiles_2115/201202/20120206155652418.jpg",
				"https://timgsa.baidu.com/timg?image&quality=80&size=b10000_10000&sec=1532507058&di=fe14cb13012657ec4d9b6f561735439c&src=http://pic.ffpic.com/files/2013/1104/1030cdfew00056.jpg"
		};
		if (count == 0) {
			count = imgUrls.length;
		}
		ArrayList<SlaveUserInfo> mockSlaves = new ArrayList<>();
		Random random = new Random();
		for (int i = 0; i < count; i++) {
			SlaveUserInfo slaveUserInfo = new SlaveUserInfo();
			// Base, Game, Owner and Work are inner classes, so each is created with a throwaway
			// SlaveUserInfo as its enclosing instance rather than slaveUserInfo itself.
			slaveUserInfo.base = new SlaveUserInfo().new Base();
			slaveUserInfo.base.avt_url = imgUrls[i];
			slaveUserInfo.base.nickname = "Lily" + i;
			// Every mock shares uid 5000, so uid cannot tell entries apart; nicknames run Lily0,
			// Lily1 and so on.
			slaveUserInfo.base.uid = 5000L;
			slaveUserInfo.game = new SlaveUserInfo().new Game();
			// Upper bounds are exclusive: cash is 0 to 999, price 0 to 5999, property 0 to 7999
			// and slave_count 0 to 99; all except price are stored as strings.
			slaveUserInfo.game.cash = String.valueOf(new Random().nextInt(1000));
			slaveUserInfo.game.price = new Random().nextInt(6000);
			slaveUserInfo.game.property = String.valueOf(new Random().nextInt(8000));
			slaveUserInfo.game.slave_count = String.valueOf(new Random().nextInt(100));
			// Alternates 0 at even indices and 1 at odd ones; owner.is_free copies this value
			// below.
			slaveUserInfo.game.is_free = i % 2;
			if (slaveUserInfo.game.isGameFree()) {
				// Set only when isGameFree() returns true. The value is 2563 times the index, so
				// index 3 gives 7689; otherwise owner_uid keeps its default.
				slaveUserInfo.game.owner_uid = 2563 * i;
			}
			slaveUserInfo.owner = new SlaveUserInfo().new Owner();
			slaveUserInfo.owner.is_free = slaveUserInfo.game.is_free;
			// 23666 times the index, so index 0 gets 0 and index 2 gets 47332.
			slaveUserInfo.owner.uid = 23666 * i;
			slaveUserInfo.work = new SlaveUserInfo().new Work();
			slaveUserInfo.work.tips = "提示语";
			// Status cycles 0, 1, 2 across indices; left_time is the moment of creation in
			// milliseconds.
			slaveUserInfo.work.status = i % 3;
			slaveUserInfo.work.left_time = System.currentTimeMillis();
			// nextInt(2) yields 0 or 1, both below 3, so the remainder leaves type as 0 or 1.
			slaveUserInfo.work.type = random.nextInt(2) % 3;
			mockSlaves.add(slaveUserInfo);
		}
		return mockSlaves;
	}

	public static SlaveUserInfo createSingleSlave() {
		// get(0) always succeeds because createSlaves(1) builds exactly one entry.
		return createSlaves(1).get(0);
	}

}
