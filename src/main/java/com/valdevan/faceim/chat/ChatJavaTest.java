/*
 * Standalone main that fills a list with 0 to 9, narrows it to subList(0, 5) and prints 01234 on
 * one line.
 */
package com.valdevan.faceim.chat;

import java.util.ArrayList;
import java.util.List;

public class ChatJavaTest {
    public static void printSubList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(i);
        }
        // subList is a view backed by the original list, and its end index is exclusive, so
        // indices 0 to 4 remain.
        list = list.subList(0, 5);
        for (int i = 0; i < list.size(); i++) {
            System.out.print(list.get(i));
        }
    }
    public static void main(String[] args) {
        printSubList();
    }
}
