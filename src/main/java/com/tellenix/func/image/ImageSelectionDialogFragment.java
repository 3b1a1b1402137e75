/*
 * Offers a bottom dialog with two choices, picking an image from the gallery or taking a photo.
 * Both are checked for runtime permissions with EasyPermissions. A picked or captured image is
 * passed to the system crop activity, whose output size comes from the width and height given to
 * newInstance, and the result goes to the host, which must implement PhotoSelectedCallback. The
 * flow is: button, then a permission check or request, then pickPhoto or takePhoto, then
 * onActivityResult, then zoomPhoto, then onActivityResult for the crop, then the callback and
 * dismiss. photoFile and cropFile are saved in the instance state because the fragment can be
 * recreated while the camera or crop activity is in front.
 */
package com.tellenix.func.image;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.contract.util.DeviceUtil;
import com.tellenix.util.PermissionHelper;
import com.sytatia.escode.R;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ImageSelectionDialogFragment extends DialogFragment {

    /**
     * Set in onAttach from the host, which must implement the interface.
     */
    private PhotoSelectedCallback onPhotoSelectedCallback;

    /**
     * The size limits go into the arguments so they survive recreation; onAttach reads them back.
     */
    public static ImageSelectionDialogFragment newInstance(int imageMaxWidth, int imageMaxHeight) {
        Bundle args = new Bundle();
        args.putInt("img_max_width", imageMaxWidth);
        args.putInt("img_max_height", imageMaxHeight);
        ImageSelectionDialogFragment fragment = new ImageSelectionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_image_selection_dialog, container, false);

        view.findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If storage read permission is already granted the picker opens at once;
                // otherwise a request is made with code 2, and its answer arrives in
                // onRequestPermissionsResult.
                if (EasyPermissions.hasPermissions(requireContext(), PICK_PHOTO_PERMISSION_LIST)) {
                    pickPhoto();
                } else {
                    requestPickPhotoPermission();
                }
            }
        });

        view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The take-photo path works the same way but checks all three permissions and
                // requests them with code 1.
                if (EasyPermissions.hasPermissions(requireContext(), TAKE_PHOTO_PERMISSION_LIST)) {
                    takePhoto();
                } else {
                    requestTakePhotoPermission();
                }
            }
        });

        return view;
    }

    /**
     * These are activity result codes and are told apart in onActivityResult; they are separate
     * from permission request codes 1 and 2.
     */
    private static final int REQUEST_CODE_TAKE = 7991;
    private static final int REQUEST_CODE_PICK = 8001;
    private static final int REQUEST_CODE_CUTTING = 2343;
    private static final String[] TAKE_PHOTO_PERMISSION_LIST = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] PICK_PHOTO_PERMISSION_LIST = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Receives the permission results for request code 1.
     */
    private final EasyPermissions.PermissionCallbacks takePhotoPermissionCallback = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            // All three permissions are checked again because perms may list only some of them;
            // takePhoto runs only when the whole set is held.
            if (EasyPermissions.hasPermissions(requireContext(), TAKE_PHOTO_PERMISSION_LIST)) {
                takePhoto();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            // If the user chose "don't ask again", only the system settings dialog can help.
            // Otherwise an explanation is shown, whose OK button asks again and whose exit button
            // does nothing.
            if (EasyPermissions.somePermissionPermanentlyDenied(ImageSelectionDialogFragment.this, perms)) {
                new AppSettingsDialog.Builder(ImageSelectionDialogFragment.this)
                        .setTitle("权限请求")
                        .setRationale("请允许相机权限和访问文件权限，才能拍照,请在设置页面中开启")
                        .build().show();
            } else {
                new AlertDialog.Builder(requireContext())
                        .setTitle("权限请求")
                        .setMessage("请允许相机权限和访问文件权限，才能拍照")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestTakePhotoPermission();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        }
    };

    /**
     * Mirrors the take-photo callbacks for request code 2, needing only storage read permission.
     */
    private final EasyPermissions.PermissionCallbacks pickPhotoPermissionCallback = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            if (EasyPermissions.hasPermissions(requireContext(), PICK_PHOTO_PERMISSION_LIST)) {
                pickPhoto();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            if (EasyPermissions.somePermissionPermanentlyDenied(ImageSelectionDialogFragment.this, perms)) {
                new AppSettingsDialog.Builder(ImageSelectionDialogFragment.this)
                        .setTitle("权限请求")
                        .setRationale("请允许访问文件权限，才能获取图片,请在设置页面中开启")
                        .build().show();
            } else {
                new AlertDialog.Builder(requireContext())
                        .setTitle("权限请求")
                        .setMessage("请允许访问文件权限，才能获取图片")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPickPhotoPermission();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        }
    };


    /**
     * Code 2 must match the branch in onRequestPermissionsResult that routes to
     * pickPhotoPermissionCallback.
     */
    private void requestPickPhotoPermission() {
        PermissionRequest permissionRequest = new PermissionRequest.Builder(this,
                2, PICK_PHOTO_PERMISSION_LIST)
                .setRationale("请允许访问文件权限，才能获取图片")
                .build();
        EasyPermissions.requestPermissions(permissionRequest);
    }

    /**
     * Code 1 routes to takePhotoPermissionCallback.
     */
    private void requestTakePhotoPermission() {
        PermissionRequest permissionRequest = new PermissionRequest.Builder(this,
                1, TAKE_PHOTO_PERMISSION_LIST)
                .setRationale("请允许相机权限和访问文件权限，才能拍照")
                .build();
        EasyPermissions.requestPermissions(permissionRequest);
    }


    /**
     * Asks the system crop activity for a 1:1 crop at the configured size; for example,
     * newInstance(200, 200) gives outputX=200 and outputY=200. The output is a new PNG in the
     * cache directory named after the current time. It is kept in cropFile so that the crop result
     * can find it.
     */
    private void zoomPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", imageMaxWidth);
        intent.putExtra("outputY", imageMaxHeight);

        cropFile = new File(DeviceUtil.getCacheDir(requireContext()),
                System.currentTimeMillis()
                        + "_crop.png");
        // The result of delete is ignored.
        if (cropFile.exists()) {
            boolean delete = cropFile.delete();
        }
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, REQUEST_CODE_CUTTING);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the dialog exists. It makes the dialog background transparent, anchors
        // the dialog to the bottom and stretches it to full width.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private File photoFile;

    private File cropFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the file paths after recreation. Without this, the fields would be null when
        // the camera or crop result comes back.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
            cropFile = (File) savedInstanceState.getSerializable("crop_file");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it can be stored directly in the bundle.
        outState.putSerializable("photo_file", photoFile);
        outState.putSerializable("crop_file", cropFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked here; whether the camera wrote photoFile decides if
            // cropping follows, which is why takePhoto deletes any old file first.
            case REQUEST_CODE_TAKE:
                if (photoFile.exists()) {
                    zoomPhoto(Uri.fromFile(photoFile));
                }
                break;
            case REQUEST_CODE_PICK:
                // The gallery returns the chosen image's URI as the intent data; a cancelled pick
                // with no data does nothing.
                if (data != null) {
                    Uri uri = data.getData();
                    zoomPhoto(uri);
                }
                break;
            case REQUEST_CODE_CUTTING:
                // The crop file written by the crop activity is preferred. Otherwise a bitmap in
                // the "data" extra is used. If neither exists the dialog stays open.
                if (cropFile.exists()) {
                    onPhotoSelectedCallback.onPhotoSelected(new SelectedImage(cropFile));
                    dismiss();
                } else if (data != null) {
                    if(data.getExtras() == null){
                        break;
                    }
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    if (bitmap == null) {
                        break;
                    }
                    onPhotoSelectedCallback.onPhotoSelected(new SelectedImage(bitmap));
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // requireHost throws if there is no host; a host that does not implement the callback
        // fails here at attach time.
        if (requireHost() instanceof PhotoSelectedCallback) {
            onPhotoSelectedCallback = (PhotoSelectedCallback) getHost();
        } else {
            throw new IllegalArgumentException("host must be implement OnPhotoSelectedCallback");
        }

        // These reads require the fragment to have been created with newInstance, because
        // getArguments() is otherwise null.
        imageMaxWidth = getArguments().getInt("img_max_width");
        imageMaxHeight = getArguments().getInt("img_max_height");
    }

    private int imageMaxHeight;
    private int imageMaxWidth;

    /**
     * Routes by permission request code to the matching callback object; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            PermissionHelper.dispatchPermissionsResult(requestCode, permissions, grantResults, takePhotoPermissionCallback);
        } else if (requestCode == 2) {
            PermissionHelper.dispatchPermissionsResult(requestCode, permissions, grantResults, pickPhotoPermissionCallback);
        }
    }

    protected void pickPhoto() {
        // Opens a picker over the images in external storage; the chosen URI comes back with
        // REQUEST_CODE_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    protected void takePhoto() {
        // The fixed file name means each capture replaces the last one. Deleting first ensures
        // that a leftover file is not taken for a new photo in onActivityResult.
        photoFile = new File(DeviceUtil.getCacheDir(requireContext()), "take_photo.png");
        if (photoFile.exists()) {
            boolean delete = photoFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    public interface PhotoSelectedCallback {
        void onPhotoSelected(@NonNull SelectedImage selectedImage);
    }

    /**
     * Holds either a file or a bitmap, depending on which constructor was used; the other field
     * stays null.
     */
    public static class SelectedImage {
        private File file;
        private Bitmap bitmap;

        public SelectedImage(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SelectedImage(@NonNull File file) {
            this.file = file;
        }

        /**
         * The file is preferred and decoded again on every call if it still exists. Otherwise the
         * bitmap is returned. For example, a cropped file that has since been deleted from the
         * cache, with no bitmap, leads to the RuntimeException.
         */
        @NonNull
        public Bitmap loadBitmap() {
            if (file != null && file.exists()) {
                return BitmapFactory.decodeFile(file.getPath());
            }

            if (bitmap != null) {
                return bitmap;
            }
            throw new RuntimeException("bitmap not find");
        }

        @Nullable
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Nullable
        public File getFile() {
            return file;
        }
    }
}
