// Compile-level stand-in for the Huan pay SDK, which no registry here serves. It holds only the
// members the project uses (XinyaUtils.getInitParams).
package tv.huan.huanpay4.been;

public class PayInfo {
    public String validateType;
    public String termUnitNo;
    public String termUnitParam;
    public String accountID;
    public String validateParam;
    public String appSerialNo;
    public String huanID;
    public String token;
    public String appPayKey;
    public String productName;
    public String productCount;
    public String productDescribe;
    public String productPrice;
    public String orderType;
    public String paymentType;
    public String date;
    public String productDetailURL;
    public String noticeUrl;
    public String extension;
    public String signType;
}
