/*
 * Carries the reply to an update check: whether an update exists, the new version's name and code,
 * the dialog title and notes, and the download URL.
 */
package com.talrivan.newaction.update;

public class UpdateResponseVo {
  public boolean canUpdate;

  public String versionName;

  public long versionCode;

  public String title;

  public String whatsNew;

  public String url;

  /**
   * The boxed Boolean and Long arguments are unboxed into primitive fields, so passing null throws
   * NullPointerException.
   */
  public UpdateResponseVo(Boolean canUpdate, String name, Long versionCode, String title, String whatsNew, String url) {
    this.canUpdate = canUpdate;
    this.versionName = name;
    this.versionCode = versionCode;
    this.title = title;
    this.whatsNew = whatsNew;
    this.url = url;
  }
}
