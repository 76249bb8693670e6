/*
 * Keeps three process-wide string parameters in static fields, each set and read on its own.
 * Getters return null until the matching setter accepts a value.
 */
package com.ss.android.tea.common.deviceregister;

import com.bytedance.tea.common.utility.StringUtils;

public class NationalCommomParamers {

    private static  String nationalParam1;
    private static  String nationalParam2;
    private static  String nationalParam3;

    public static void setNationalParam1(String nationalParam1){
      // Empty values and values equal to the stored one are skipped, so a set parameter can be
      // replaced but never cleared. Calling equals on the argument works while the field is still
      // null.
      if(StringUtils.isEmpty(nationalParam1) || nationalParam1.equals(NationalCommomParamers.nationalParam1)){
          return;
      }
      NationalCommomParamers.nationalParam1 = nationalParam1;
    }

    public static void setNationalParam2(String nationalParam2){
        if(StringUtils.isEmpty(nationalParam2) || nationalParam2.equals(NationalCommomParamers.nationalParam2)){
            return;
        }
        NationalCommomParamers.nationalParam2 = nationalParam2;
    }

    public static void setNationalParam3(String nationalParam3){
        // The same rule as the other setters applies here.
        if(StringUtils.isEmpty(nationalParam3)  || nationalParam3.equals(NationalCommomParamers.nationalParam3)){
            return;
        }
        NationalCommomParamers.nationalParam3 = nationalParam3;
    }
    public static String getNationalParam1() {
        return nationalParam1;
    }

    public static String getNationalParam2() {
        return nationalParam2;
    }

    public static String getNationalParam3() {
        return nationalParam3;
    }

}
