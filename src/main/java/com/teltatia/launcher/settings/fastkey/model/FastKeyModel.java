/*
 * A persistable fast-key record based on LitePal's AbstractBase that holds a package name, class
 * name, label and key code; of the constructors shown, only the package-name one sets a field.
 */
package com.teltatia.launcher.settings.fastkey.model;

import java.util.List;

public class FastKeyModel extends org.litepal.base.AbstractBase {
    private String packageName;
    private String className;
    private String label;
    
    private int keyCode;

    public FastKeyModel() {
    }

    /**
     * Scans the list and compares package names; an empty list gives false, and this object's
     * package name must be non-null.
     */
    public boolean existsIn(List<FastKeyModel> appList) {
        for(FastKeyModel appChoice : appList) {
            if(packageName.equals(appChoice.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public String getLabel() {
        return label;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getKeyCode() {
		return keyCode;
	}
	
	// Constant hash; equality is decided by package name only
	@Override
	public int hashCode() {
		return 2;
	}

    /**
     * Uses the same package-name comparison as existsIn, and the constant hashCode keeps equal
     * objects in one hash bucket.
     */
    @Override
    public boolean equals(Object obj) {
        return getPackageName().equals(((FastKeyModel)obj).getPackageName());
    }

    public FastKeyModel(String packageName) {
        this.packageName = packageName;
    }
}
