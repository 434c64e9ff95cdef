/*
 * Gives typed access to the view_bluetooth_devices layout: a ScrollView root and four required
 * descendants, which are an image, a ListView, a close button and a TextView named crumbArrow. The
 * inflate overloads create the view tree and delegate to bind. bind resolves the four ids in a
 * fixed order and calls the private constructor only after all are found. Any absent id stops the
 * lookup and raises a NullPointerException carrying that id's resource name, so a returned binding
 * has no null field.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewBluetoothDevicesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView bluetoothDevicesImg;

  /**
   * Holds the ListView only, and nothing here sets an adapter or items on it.
   */
  @NonNull
  public final ListView bluetoothDevicesList;

  @NonNull
  public final ImageButton closeDialogBluetooth;

  @NonNull
  public final TextView crumbArrow;

  private ViewBluetoothDevicesBinding(@NonNull ScrollView rootView,
      @NonNull ImageView bluetoothDevicesImg, @NonNull ListView bluetoothDevicesList,
      @NonNull ImageButton closeDialogBluetooth, @NonNull TextView crumbArrow) {
    this.rootView = rootView;
    this.bluetoothDevicesImg = bluetoothDevicesImg;
    this.bluetoothDevicesList = bluetoothDevicesList;
    this.closeDialogBluetooth = closeDialogBluetooth;
    this.crumbArrow = crumbArrow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent, if any, supplies layout params. It receives
    // the view through addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_bluetooth_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBluetoothDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records its id before searching, so the exception below can report which lookup
      // failed.
      id = R.id.bluetooth_devices_img;
      ImageView bluetoothDevicesImg = rootView.findViewById(id);
      if (bluetoothDevicesImg == null) {
        break missingId;
      }

      id = R.id.bluetooth_devices_list;
      ListView bluetoothDevicesList = rootView.findViewById(id);
      if (bluetoothDevicesList == null) {
        break missingId;
      }

      id = R.id.close_dialog_bluetooth;
      ImageButton closeDialogBluetooth = rootView.findViewById(id);
      if (closeDialogBluetooth == null) {
        break missingId;
      }

      // Typed as TextView, so a view with this id of an unrelated type fails with
      // ClassCastException, not the missing-id error.
      id = R.id.crumb_arrow;
      TextView crumbArrow = rootView.findViewById(id);
      if (crumbArrow == null) {
        break missingId;
      }

      return new ViewBluetoothDevicesBinding((ScrollView) rootView, bluetoothDevicesImg,
          bluetoothDevicesList, closeDialogBluetooth, crumbArrow);
    }
    // Example: with only close_dialog_bluetooth absent, the first two lookups succeed, the third
    // breaks out, and crumb_arrow is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
