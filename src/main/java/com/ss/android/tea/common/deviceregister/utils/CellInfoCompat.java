/*
 * Reads nearby cell tower data from TelephonyManager and turns it into a JSONArray of one JSON
 * object per distinct cell. The static initializer picks one implementation for the process by SDK
 * level: API 23 and above go through getAllCellInfo and map GSM, LTE, WCDMA and CDMA cells to
 * objects with type-specific keys, while older devices use the neighboring cell list. A null
 * context yields null. An exception on a single entry is printed and only that entry is dropped.
 */
package com.ss.android.tea.common.deviceregister.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取基站信息
 */
class CellInfoCompat {

    /**
     * Chosen once when the class loads and shared by every call, so getCellInfos never re-checks
     * the SDK level.
     */
    private static BaseImpl impl;

    static{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            impl = new MImpl();
        }else{
            impl = new BaseImpl();
        }
    }

    /**
     * Delegates to whichever implementation the static block selected.
     */
    public static JSONArray getCellInfos(Context context){
        return impl.getCellInfos(context);
    }

    private static class BaseImpl{
        @SuppressWarnings("deprecation")
        public JSONArray getCellInfos(Context context){
            if(context == null){
                return null;
            }

            // The application context is used so the service lookup does not hold the caller's
            // context.
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            JSONArray jsonArray = new JSONArray();
            List<NeighboringCellInfo> cellInfoList = tm.getNeighboringCellInfo();
            // Tracks the cell ids already emitted. contains compares boxed Integer values, so
            // neighbors with cids 10, 10 and 12 give two objects, and the second 10 is skipped.
            List<Integer> cellList = new ArrayList<>();
            if(cellInfoList != null){
                for(int i = 0;i<cellInfoList.size();i++){
                    // The try sits inside the loop, so one bad entry is skipped without losing
                    // those already added.
                    try{
                        NeighboringCellInfo cellInfo = cellInfoList.get(i);
                        if(!cellList.contains(cellInfo.getCid())){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cellId", cellInfo.getCid());
                            jsonObject.put("lac", cellInfo.getLac());
                            jsonObject.put("rssi", cellInfo.getRssi());
                            jsonObject.put("psc", cellInfo.getPsc());
                            jsonObject.put("networktype", cellInfo.getNetworkType());
                            cellList.add(cellInfo.getCid());

                            jsonArray.put(jsonObject);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // An empty array, not null, comes back when the neighbor list is null or empty.
            return jsonArray;
        }
    }


    @TargetApi(23)
    private static class MImpl extends BaseImpl{
        @Override
        public JSONArray getCellInfos(Context context) {
            if(context == null){
                return null;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            JSONArray jsonArray = new JSONArray();
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            // A null cell list gives an empty array, so only a null context yields null here.
            if(cellInfoList == null){
                return jsonArray;
            }
            // Holds the CellIdentity objects already emitted. Duplicates are found by
            // List.contains, so equality follows each identity class's equals method.
            List<Object> cellList = new ArrayList<>();
            for(int i = 0;i<cellInfoList.size();i++){
                try{
                    CellInfo cellInfo = cellInfoList.get(i);
                    // Stays null for cell types that match no branch, so nothing is added for
                    // them.
                    JSONObject jsonObject = null;
                    if(cellInfo instanceof CellInfoGsm){
                        CellSignalStrengthGsm signalStrengthGsm = ((CellInfoGsm)cellInfo).getCellSignalStrength();
                        CellIdentityGsm identityGsm = ((CellInfoGsm)cellInfo).getCellIdentity();
                        if(!cellList.contains(identityGsm)){
                            jsonObject = new JSONObject();
                            jsonObject.put("cellId", identityGsm.getCid());
                            jsonObject.put("lac", identityGsm.getLac());
                            jsonObject.put("dbm", signalStrengthGsm.getDbm());
                            jsonObject.put("mcc", identityGsm.getMcc());
                            jsonObject.put("mnc", identityGsm.getMnc());
                            jsonArray.put(jsonObject);
                            cellList.add(identityGsm);
                        }
                    }else if(cellInfo instanceof  CellInfoLte){
                        CellSignalStrengthLte signalStrengthLte = ((CellInfoLte)cellInfo).getCellSignalStrength();
                        CellIdentityLte identityLte = ((CellInfoLte)cellInfo).getCellIdentity();
                        if(!cellList.contains(identityLte)){
                            jsonObject = new JSONObject();
                            jsonObject.put("cellId", identityLte.getCi());
                            jsonObject.put("tac", identityLte.getTac());
                            jsonObject.put("dbm", signalStrengthLte.getDbm());
                            jsonObject.put("mcc", identityLte.getMcc());
                            jsonObject.put("mnc", identityLte.getMnc());
                            jsonArray.put(jsonObject);
                            cellList.add(identityLte);
                        }
                    }else if(cellInfo instanceof CellInfoWcdma){//3G获取mnc mcc
                        CellSignalStrengthWcdma signalStrengthWcdma = ((CellInfoWcdma)cellInfo).getCellSignalStrength();
                        CellIdentityWcdma identityWcdma = ((CellInfoWcdma)cellInfo).getCellIdentity();
                        if(!cellList.contains(identityWcdma)){
                            jsonObject = new JSONObject();
                            jsonObject.put("cellId", identityWcdma.getCid());
                            jsonObject.put("lac", identityWcdma.getLac());
                            jsonObject.put("dbm", signalStrengthWcdma.getDbm());
                            jsonObject.put("psc", identityWcdma.getPsc());
                            jsonObject.put("mcc", identityWcdma.getMcc());
                            jsonObject.put("mnc", identityWcdma.getMnc());
                            jsonArray.put(jsonObject);
                            cellList.add(identityWcdma);
                        }
                    }else if(cellInfo instanceof CellInfoCdma){
                        CellSignalStrengthCdma cellSignalStrengthCdma = ((CellInfoCdma)cellInfo).getCellSignalStrength();
                        CellIdentityCdma identityCdma = ((CellInfoCdma)cellInfo).getCellIdentity();
                        if(!cellList.contains(identityCdma)){
                            jsonObject = new JSONObject();
                            jsonObject.put("nid", identityCdma.getNetworkId());
                            jsonObject.put("sid", identityCdma.getSystemId());
                            jsonObject.put("bid", identityCdma.getBasestationId());
                            jsonObject.put("dbm", cellSignalStrengthCdma.getDbm());
                            jsonArray.put(jsonObject);
                            cellList.add(identityCdma);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return jsonArray;
        }
    }
}
