// Stand-in for AndroidX ViewBinding's ViewBinding interface (artifact not served here), written for this project.
package androidx.viewbinding;

import android.view.View;

/** A generated binding: the root view of the layout it binds. */
public interface ViewBinding {
    View getRoot();
}
