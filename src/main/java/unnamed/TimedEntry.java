package unnamed;

public class TimedEntry {
    public long expireTime;
    public String label;
    public int level;
    public String name;

    public TimedEntry(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // true while the expire time still lies in the future
    public boolean isUnexpired() {
        return this.expireTime > System.currentTimeMillis();
    }

    public void resetExpiry() {
        // Zero puts the expire time in the past, so isUnexpired returns false from then on.
        this.expireTime = 0;
    }
}
