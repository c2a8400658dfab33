/*
 * Public fields hold an int code, three strings that start empty, and an AdindexTrade list.
 */
package com.business.android.westportshopping.object;

import java.util.ArrayList;

public class Adindex {
	public int code;
	public String msg="";
	public String solution="";
	public String title="";
	public ArrayList<AdindexTrade> trade;
}
