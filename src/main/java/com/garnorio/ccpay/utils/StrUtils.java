/*
 * Static string helpers that capitalize a first letter, turn the literal text "null" into an empty
 * string, and join a list with a one-character separator.
 */
package com.garnorio.ccpay.utils;

import java.util.List;

public class StrUtils {
	
	/**
	 * 把字符串的首字母大写
	 */
	public static String capitalize(String str) {  
		// Null and empty input both give "", so the result is never null; if the first character
		// is already uppercase, the input comes back unchanged.
		if(str!=null){  
			if(str.length()==0){  
				str = "";  
			} else {  
				char c = str.charAt(0);  
				if (!Character.isUpperCase(c)) {  
					StringBuilder sb = new StringBuilder(str.length());  
					// For example, "abc" becomes "Abc".
					sb.append(Character.toUpperCase(c)).append(str.substring(1));  
					str = sb.toString();  
				}  
			}       
		} else{  
			str = "";  
		}  
		return str;  
	} 
	
	/**
	 * 把字符串“null”替换成""
	 */
	public static String changeNullStr(String str){
		// equals is called on str, so a null argument throws NullPointerException.
		if(str.equals("null")){
			str = "";
		}
		
		return str;
	}
	
	/**
	 * 把一个字符串列表的字符串使用分隔符拼接成一个字符串
	 * @param list 要合成的字符串队列
	 * @param separator 分割符号
	 * @param emptyIfNull 当队列为null时返回null还是“”
	 */
	public static String listToStr(List<String> list,char separator,boolean emptyIfNull){
		String result = null;
		if(list == null && emptyIfNull){
			result = "";
		}else if(list == null && !emptyIfNull){
			result = null;
		}else{
			StringBuilder sb = new StringBuilder();  
	        for (int i = 0; i < list.size(); i++) {  
	            sb.append(list.get(i));  
	            // The separator goes only between items: ["a","b","c"] with ',' gives "a,b,c", and
	            // an empty list gives "".
	            if(i < list.size() - 1){
	            	sb.append(separator);  
	            }
	        }  
	        result = sb.toString();
		}
        return  result;
	}
	
}
