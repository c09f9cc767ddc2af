/*
 * Holds the ad configuration as plain bean-style objects: vendor settings keyed by string, ad
 * units keyed by string with their vendor requests, a report flag and two click thresholds. The
 * nested types carry no logic beyond accessors, except that a vendor's weight falls back to 1 when
 * unset.
 */
package ad.model;

import java.util.List;
import java.util.Map;

public class AdPolicy {
    public Map<String, VendorConfig> vendors;
    public Map<String, AdUnit> units;
    public boolean report;
    /**
     * The defaults of 6 and 30 apply until setClickWarn or setClickKill, or a direct field write,
     * replaces them.
     */
    public int clickWarn = 6;
    public int clickKill = 30;

    public int getClickKill() {
        return clickKill;
    }

    public int getClickWarn() {
        return clickWarn;
    }

    public Map<String, AdUnit> getUnits() {
        return units;
    }

    public Map<String, VendorConfig> getVendors() {
        return vendors;
    }

    public boolean isReport() {
        return report;
    }

    public void setClickKill(int clickKill) {
        this.clickKill = clickKill;
    }

    public void setClickWarn(int clickWarn) {
        this.clickWarn = clickWarn;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public void setUnits(Map<String, AdUnit> units) {
        this.units = units;
    }

    public void setVendors(Map<String, VendorConfig> vendors) {
        this.vendors = vendors;
    }

    /**
     * Per-vendor settings; MintegralAdapter's init reads only the app id and key from them.
     */
    public static class VendorConfig {
        public String appId;
        public String appKey;
        public String appName;
        public String packageName;
        public String sha1;
        /**
         * Boxed, so an absent weight stays null and can be told apart from an explicit 0.
         */
        public Integer weight;
        public List<CoolDownRule> coolDown;
        public String secret;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppName() {
            return appName;
        }

        public List<CoolDownRule> getCoolDown() {
            return coolDown;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSecret() {
            return secret;
        }

        public String getSha1() {
            return sha1;
        }

        public int getWeight() {
            // An unset weight counts as 1, so a vendor with no weight still has a share, while an
            // explicit 0 is returned as 0.
            return weight == null ? 1 : weight;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setCoolDown(List<CoolDownRule> coolDown) {
            this.coolDown = coolDown;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setSha1(String sha1) {
            this.sha1 = sha1;
        }

        /**
         * This setter takes a primitive and cannot store null; only direct field access can clear
         * the weight.
         */
        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * A named ad slot: its type string and the vendor requests configured for it, kept in list
     * order.
     */
    public static class AdUnit {
        public String type;
        public List<AdRequest> vendors;

        public String getType() {
            return type;
        }

        public List<AdRequest> getVendors() {
            return vendors;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVendors(List<AdRequest> vendors) {
            this.vendors = vendors;
        }
    }

    /**
     * One vendor-specific request. MintegralAdapter passes its placement and unit ids to each SDK
     * handler or view it builds.
     */
    public static class AdRequest {
        public String unitId;
        public String vendor;
        public String placementId;
        public String dv;
        /**
         * Unlike VendorConfig.weight, this is a primitive, so an unset weight reads as 0, not 1.
         */
        public int weight;

        public String getDv() {
            return dv;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getVendor() {
            return vendor;
        }

        public int getWeight() {
            return weight;
        }

        public void setDv(String dv) {
            this.dv = dv;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Plain holder for the e list and the t value; no code here reads or checks them.
     */
    public static class CoolDownRule {
        public List<Integer> e;
        public int t;

        public List<Integer> getE() {
            return e;
        }

        public int getT() {
            return t;
        }

        public void setE(List<Integer> e) {
            this.e = e;
        }

        public void setT(int t) {
            this.t = t;
        }
    }
}
