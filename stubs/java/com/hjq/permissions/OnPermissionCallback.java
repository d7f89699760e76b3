// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions Android granted; all is true when every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions Android refused; never is true when Android will not ask the user again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
