/*
 * Declares a dialog fragment that adds nothing to BaseDialogFragment.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import lwd9000.terratest.de.terratestlwd9000.views.core.BaseDialogFragment;

public class BluetoothDevicesFragment extends BaseDialogFragment {
}
