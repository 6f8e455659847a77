package com.obmeren.generator.qrcodescanner.Bean;

/**
 * One created QR code in the creation history: its row ID (as text), type, creation time and the
 * name of its saved image.
 */
public class BeanQRCodeCreate {

    private String QRCodeID, QRCodeType, QRCodeCreatedTime, QRCodeImageName;

    public String getQRCodeID() {
        return QRCodeID;
    }

    public void setQRCodeID(String QRCodeID) {
        this.QRCodeID = QRCodeID;
    }

    public String getQRCodeType() {
        return QRCodeType;
    }

    public void setQRCodeType(String QRCodeType) {
        this.QRCodeType = QRCodeType;
    }

    public String getQRCodeCreatedTime() {
        return QRCodeCreatedTime;
    }

    public void setQRCodeCreatedTime(String QRCodeCreatedTime) {
        this.QRCodeCreatedTime = QRCodeCreatedTime;
    }

    public String getQRCodeImageName() {
        return QRCodeImageName;
    }

    public void setQRCodeImageName(String QRCodeImageName) {
        this.QRCodeImageName = QRCodeImageName;
    }
}
