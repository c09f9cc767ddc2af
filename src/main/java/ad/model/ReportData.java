/*
 * Batches report records, each holding a payload together with a campaign id, a user id and a
 * timestamp.
 */
package ad.model;

import java.util.ArrayList;
import java.util.List;

public class ReportData<T> {
    public List<ReportRecord<T>> datas;

    /**
     * Leaves datas null, so the list must be set before anything iterates it.
     */
    public ReportData() {

    }

    /**
     * Builds a one-record batch stamped with the current time in milliseconds since the epoch, so
     * each instance created here holds a single fresh record.
     */
    public ReportData(String campaignId, String userId, T data) {
        ReportRecord<T> record = new ReportRecord<T>();
        record.setcId(campaignId);
        record.setuId(userId);
        record.setT(System.currentTimeMillis());
        record.setCt(data);
        datas = new ArrayList<>(1);
        datas.add(record);
    }


    public List<ReportRecord<T>> getDatas() {
        return datas;
    }

    public void setDatas(List<ReportRecord<T>> datas) {
        this.datas = datas;
    }

    /**
     * As the constructor fills them, cId and uId hold the campaign and user ids, and t holds the
     * millisecond timestamp.
     */
    public static class ReportRecord<T> {
        public T ct;
        public long t;
        public String cId;
        public String uId;

        public T getCt() {
            return ct;
        }

        public long getT() {
            return t;
        }

        public String getcId() {
            return cId;
        }

        public String getuId() {
            return uId;
        }

        public void setCt(T ct) {
            this.ct = ct;
        }

        public void setT(long t) {
            this.t = t;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }

        public void setuId(String uId) {
            this.uId = uId;
        }
    }

}
