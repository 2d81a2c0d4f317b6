/*
 * Room entity for one installed app, holding its name and three nullable selection flags. It is
 * keyed by package name, so saving the same package again addresses the same row. Instances sort
 * in descending package-name order through compareTo.
 */
package app.freecall.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class InstalledApp implements Comparable<InstalledApp>{

    private String appName;
    /**
     * As the primary key this must be non-null, and two apps with the same package share one row.
     */
    @PrimaryKey
    @NonNull
    private String packageName;
    /**
     * The boxed Boolean flags can be null, so unboxing a getter result into a boolean throws
     * NullPointerException when the flag was never set.
     */
    private Boolean isSelected;
    private Boolean adminSelected;
    private Boolean userInteracted;

    public InstalledApp(String packageName, String appName, Boolean isSelected, Boolean adminSelected, Boolean userInteracted) {
        this.appName = appName;
        this.isSelected = isSelected;
        this.adminSelected = adminSelected;
        this.packageName = packageName;
        this.userInteracted = userInteracted;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean getAdminSelected() {
        return adminSelected;
    }

    public void setAdminSelected(Boolean adminSelected) {
        this.adminSelected = adminSelected;
    }

    public Boolean getUserInteracted() {
        return userInteracted;
    }

    public void setUserInteracted(Boolean userInteracted) {
        this.userInteracted = userInteracted;
    }

    @Override
    public int compareTo(InstalledApp installedApp) {// reverse order of package name
        // Swapping the operands gives descending order. With this = "com.b" and the other =
        // "com.a", "com.a".compareTo("com.b") is negative, so com.b sorts first.
        return installedApp.getPackageName().compareTo(packageName);
    }
}
