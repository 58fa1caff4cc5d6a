/*
 * Message holder with a status code, a message text, and a nested DataBean holding one content
 * item.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter;

public class Contextwebbean {
  
  public int code;
  public String message;
  public DataBean data;
  
  public static class DataBean {
    
    public String title;
    public String content;
    public String readNum;
    public String linkPath;
    public String crtDate;
  }
}
