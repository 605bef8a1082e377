package unnamed;

public class TimedEntry {
    public long expireTime;
    public String label;
    public int level;
    public String name;

    public TimedEntry(String str) {
        this.name = str;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setExpireTime(long j) {
        this.expireTime = j;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    // true while the expire time still lies in the future
    public boolean isExpired() {
        return this.expireTime > System.currentTimeMillis();
    }

    public void resetExpiry() {
        // Zero puts the expire time in the past, so isExpired returns false from then on.
        this.expireTime = 0;
    }
}
