/*
 * Models a response that holds a total count and a list of detail entries. Each entry is a
 * ResponseBasicDto of its own, carrying location, platform, user, device, code, product, access
 * and status fields. The inner class's full constructor fills every field except img and
 * queryModel, converts the query Date to epoch milliseconds, and marks the entry with error code 0
 * and a StringTable message. getQueryModel derives a mode from queryStatus and statusQuery each
 * time it is called.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import strings.StringTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UaidDetailResponseDto extends ResponseBasicDto {
    private Integer totals;
    /**
     * Starts as an empty ArrayList, so getDetail returns a list even before setDetail runs;
     * setDetail can still replace it with null.
     */
    private List<UaidDetailResponseDetailDto> detail=new ArrayList<>();

    public Integer getTotals() {
        return totals;
    }

    public void setTotals(Integer totals) {
        this.totals = totals;
    }

    public List<UaidDetailResponseDetailDto> getDetail() {
        return detail;
    }

    public void setDetail(List<UaidDetailResponseDetailDto> detail) {
        this.detail = detail;
    }



    /**
     * Extends ResponseBasicDto, so each entry carries its own error code and message, set through
     * setErrCode and setErrMsg, apart from those of the outer response.
     */
    public static class UaidDetailResponseDetailDto extends ResponseBasicDto {
        private String img;
        private String gps;            //经纬度
        private String gpsAddress;    //地理位置
        private Integer platformType; //平台
        private String userName;   //用户
        private String udid;
        /**
         * A primitive long, so it reads 0 rather than null when never set.
         */
        private long lastQueryTime;//最后查询时间（毫秒）
        private String uaid;
        private String skuName;
        private Integer qrCodeType;
        private String argotUaid;
        private Integer statusQuery;
        private String accessCode;
        private String accessName;
        private String queryUuid;
        private Integer queryStatus;
        private Integer uaidStatus;
        private Integer queryModel;
       /**
        * Leaves every field at its default: null for the object fields and 0 for lastQueryTime.
        */
       public UaidDetailResponseDetailDto(){
       }



        /**
         * lastQueryTime must not be null, since getTime is called on it. qrCodeType arrives as an
         * int and is boxed, while img and queryModel are left unset.
         */
        public UaidDetailResponseDetailDto(String gps, String gpsAddress,
                                           Integer platformType,
                                           String userName,Integer queryStatus,
                                           String udid,
                                           Integer uaidStatus,
                                           Date lastQueryTime,
                                           String uaid,
                                           String skuName, int qrCodeType,
                                           String argotUaid,
                                           Integer statusQuery,
                                           String accessCode,
                                           String accessName,
                                           String queryUuid) {
            this.gps = gps;
            this.gpsAddress = gpsAddress;
            this.platformType = platformType;
            this.userName = userName;
            this.queryStatus=queryStatus;
            this.udid = udid;
            this.uaidStatus = uaidStatus;
            // A null Date throws NullPointerException here, before the remaining fields are
            // assigned.
            this.lastQueryTime = lastQueryTime.getTime();
            this.uaid = uaid;
            this.skuName = skuName;
            this.qrCodeType = qrCodeType;
            this.argotUaid = argotUaid;
            this.statusQuery = statusQuery;
            // Every entry built through this constructor is stamped with error code 0 and a fixed
            // message from StringTable.
            this.setErrCode(0);
            this.setErrMsg(StringTable.get(6397));
            this.accessCode=accessCode;
            this.accessName=accessName;
            this.queryUuid=queryUuid;

        }


        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getGpsAddress() {
            return gpsAddress;
        }

        public void setGpsAddress(String gpsAddress) {
            this.gpsAddress = gpsAddress;
        }

        public Integer getPlatformType() {
            return platformType;
        }

        public void setPlatformType(Integer platformType) {
            this.platformType = platformType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public long getLastQueryTime() {
            return lastQueryTime;
        }

        public void setLastQueryTime(long lastQueryTime) {
            this.lastQueryTime = lastQueryTime;
        }

        public String getUaid() {
            return uaid;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public Integer getQrCodeType() {
            return qrCodeType;
        }

        public void setQrCodeType(Integer qrCodeType) {
            this.qrCodeType = qrCodeType;
        }

        public String getArgotUaid() {
            return argotUaid;
        }

        public void setArgotUaid(String argotUaid) {
            this.argotUaid = argotUaid;
        }

        public Integer getStatusQuery() {
            return statusQuery;
        }

        public void setStatusQuery(Integer statusQuery) {
            this.statusQuery = statusQuery;
        }

        public String getAccessCode() {
            return accessCode;
        }

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }

        public String getAccessName() {
            return accessName;
        }

        public void setAccessName(String accessName) {
            this.accessName = accessName;
        }

        public Integer getQueryStatus() {
            return queryStatus;
        }

        public void setQueryStatus(Integer queryStatus) {
            this.queryStatus = queryStatus;
        }

        public Integer getUaidStatus() {
            return uaidStatus;
        }

        public void setUaidStatus(Integer uaidStatus) {
            this.uaidStatus = uaidStatus;
        }

        public String getQueryUuid() {
            return queryUuid;
        }

        public void setQueryUuid(String queryUuid) {
            this.queryUuid = queryUuid;
        }

        public Integer getQueryModel() {
            // Recomputed from queryStatus and statusQuery on every call, so setQueryModel does not
            // affect the value returned. queryStatus 2 gives 3, and queryStatus 1 with statusQuery
            // 1 or 4 gives 1. queryStatus 1 with statusQuery 3, or any other queryStatus such as
            // 0, gives 2. Both comparisons unbox, so a null queryStatus throws
            // NullPointerException, and a null statusQuery also throws when queryStatus is 1.
            if(queryStatus==2){
               queryModel=3;
            }else if((queryStatus==1) && (statusQuery==1||statusQuery==4)){
               queryModel=1;
             }else{
               queryModel=2;
            }
            return queryModel;
        }

        public void setQueryModel(Integer queryModel) {
            this.queryModel = queryModel;
        }
    }
}
