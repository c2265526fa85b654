// Stand-in for part of a Minecraft 1.8.8 server (authlib).
package com.mojang.authlib.properties;

public class Property {

  private final String value;

  /**
   * Name and signature dropped; authlib keeps both.
   */
  public Property(String name, String value, String signature) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
