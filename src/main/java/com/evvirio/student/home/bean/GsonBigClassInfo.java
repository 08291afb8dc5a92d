/*
 * Carries one int, isPop, which stays 0 until set; Lombok generates its accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class GsonBigClassInfo{
  private int isPop;

}
