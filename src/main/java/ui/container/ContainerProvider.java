/*
 * Supplies one view to act as a container, possibly null.
 */
package ui.container;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface ContainerProvider {
    @Nullable
    View getContainerView();
}
