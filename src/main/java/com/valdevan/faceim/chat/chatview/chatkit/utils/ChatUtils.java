/*
 * Picks count random elements at distinct positions by drawing and removing indices from a copy,
 * which leaves the input list unchanged; count is capped at the list size.
 */
package com.valdevan.faceim.chat.chatview.chatkit.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatUtils {

	public static <T> List<T> pickRandom(List<T> list, int count) {
		final Random random = new Random();
		final List<T> items = new ArrayList<>();
		final List<T> itemsCopy = new ArrayList<>(list);
		for (int i = 0, c = Math.min(count, list.size()); i < c; i++) {
			int randomIndex = random.nextInt(itemsCopy.size());
			items.add(itemsCopy.get(randomIndex));
			itemsCopy.remove(randomIndex);
		}
		return items;
	}
}
