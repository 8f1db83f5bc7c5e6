/*
 * Dialog that shows a site, a job and a location, lets the user change them, and then either moves
 * a record there or just reports the choice. The caller supplies the starting names and ids with
 * setRecordData and the receiver with setMoveInterface. The arguments give the visible levels
 * ("params"), the title and the mode ("dialogType"). Tapping a name opens a ListSelectorDialog
 * with this dialog as its listener. onListItemSelected then updates the ids, and when the site or
 * job changes it fills the lower levels from the database's active job and location. The move
 * button rejects any -1 id, then either asks for confirmation and calls moveRecord (mode 0) or
 * calls selectSiteJobLoc directly.
 */
package lwd9000.terratest.de.terratestlwd9000.views.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.ListSelectorDialogAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DialogDismissListener;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseDialogFragment;

public class MoveRecordDialog extends BaseDialogFragment implements View.OnClickListener, DialogDismissListener
                                                                            , ListSelectorDialogAdapter.ListItemSelectedListener {
    private AppCompatTextView vSiteName;
    private AppCompatTextView vJobName;
    private AppCompatTextView vLocationName;


    private AppCompatTextView dialog_header;
    private AppCompatButton okButton;
    private AppCompatButton cancelButton;

    private View siteGroup;
    private View jobGroup;
    private View locationGroup;

    private View dialogView;
    /**
     * Which rows are shown. 0 shows only the site, 1 shows site and job, and any other value shows
     * all three. A missing key gives 0.
     */
    private int type;
    /**
     * 0 means move after a confirmation, with a "Move" label. Any other value means select with no
     * confirmation, with a "Select" label. A missing key reads as 0.
     */
    private int dlgType;
    private String siteName;
    private String jobName;
    private String locationName;

    private String dialogTitle;


    /**
     * -1 marks a level with no valid choice and blocks the move button in onClick. The values come
     * from setRecordData and onListItemSelected.
     */
    int selSiteId;
    int selJobId;
    int selLocId;

    private SiteJobLocationDlgInterface moveRecordInterface;

    /**
     * Both methods receive the three selected ids. moveRecord follows a confirmed move in mode 0,
     * and selectSiteJobLoc is called directly in every other mode.
     */
    public interface  SiteJobLocationDlgInterface {
        void moveRecord(int sid, int jid, int lid);
        void selectSiteJobLoc(int sid, int jid, int lid);
    }

    public void setMoveInterface(SiteJobLocationDlgInterface moveiface) {
        moveRecordInterface = moveiface;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stretches the dialog window to the full screen width and lets its height follow the
        // content. getAttributes returns WindowManager.LayoutParams, so the cast back is sound.
        ViewGroup.LayoutParams dlgParams = getDialog().getWindow().getAttributes();
        dlgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dlgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) dlgParams);

    }

    /**
     * Opens a ListSelectorDialog of list type _type. It passes the current three ids so the job
     * list can be filtered by site and the location list by site and job. The child reports back
     * through onListItemSelected here; its target fragment is this dialog's parent fragment.
     */
    private void showDialog(int _type, String title, String _selectedValue) {

        ListSelectorDialog frag = new ListSelectorDialog();
        frag.setTargetFragment(getParentFragment(), 0);

        Bundle listSelectorBundle = new Bundle();
        listSelectorBundle.putInt("params", _type);
        listSelectorBundle.putString("title", title);
        listSelectorBundle.putString("selected", _selectedValue);

        listSelectorBundle.putInt("siteId",selSiteId);
        listSelectorBundle.putInt("jobId", selJobId);
        listSelectorBundle.putInt("locId", selLocId);

        frag.setListener(this);
        frag.setArguments(listSelectorBundle);

        // Shown without a tag on the same fragment manager as this dialog, so it appears above
        // this dialog.
        frag.show(getFragmentManager(), null);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.moverecord_dialog_move) {
            // For example, picking a site that has no active job leaves selJobId and selLocId at
            // -1, so a toast appears and nothing is moved or selected.
            if( selSiteId == -1 || selJobId == -1 || selLocId == -1)
                Toast.makeText(getActivity(), "Invalid target", Toast.LENGTH_LONG).show();
            else {
                if (dlgType == 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                    // set dialog message
                    alertDialogBuilder.setMessage(R.string.move_msg);
                    alertDialogBuilder.setTitle(R.string.move_msg_title);
                    alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Only the confirmation is dismissed here; this dialog stays as it is,
                            // and the callback gets the current ids.
                            dialog.dismiss();

                            moveRecordInterface.moveRecord(selSiteId, selJobId, selLocId);
                            return;
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.dismiss();
                        }
                    });
                    // create alert dialog
                    AlertDialog confirmDialog = alertDialogBuilder.create();
                    // show it
                    confirmDialog.show();
                } else {
                    moveRecordInterface.selectSiteJobLoc(selSiteId, selJobId, selLocId);
                }
            }
        } else if (view.getId() == R.id.moverecord_dialog_cancel) {
           getDialog().dismiss();
        } else if (view.getId() == R.id.siteName) {
            showDialog(0, "Site List", siteName);
        } else if (view.getId() == R.id.jobName) {
            showDialog(1, "Jobs List",  siteName);
        } else if (view.getId() == R.id.locationName) {
            showDialog(2, "Location List",  siteName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null ) {
            // A missing "params" key gives 0, which shows only the site row.
            type = args.getInt("params", 0);
            dialogTitle = args.getString("title");
            dlgType = args.getInt("dialogType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.moverecord_dialog_layout, null, false);

        siteGroup =     dialogView.findViewById(R.id.siteGroup);
        jobGroup =      dialogView.findViewById(R.id.jobGroup);
        locationGroup = dialogView.findViewById(R.id.locationGroup);

        vSiteName =     dialogView.findViewById(R.id.siteName);
        vJobName =      dialogView.findViewById(R.id.jobName);
        vLocationName = dialogView.findViewById(R.id.locationName);
        dialog_header = dialogView.findViewById(R.id.dialog_header);

        okButton =  dialogView.findViewById(R.id.moverecord_dialog_move);
        cancelButton =  dialogView.findViewById(R.id.moverecord_dialog_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        vSiteName.setOnClickListener(this);
        vJobName.setOnClickListener(this);
        vLocationName.setOnClickListener(this);

        // The views are already bound above, so findReferences runs the empty base hook.
        // setViewProperties needs every view set before it runs.
        findReferences();
        setViewProperties();

        return dialogView;
    }

    @Override
    public void setViewProperties() {
        // Hides the lower levels for the narrower types; the hidden ids still go to the callbacks.
        if (type == 0) {
            jobGroup.setVisibility(View.GONE);
            locationGroup.setVisibility(View.GONE);
        } else if (type == 1) {
            locationGroup.setVisibility(View.GONE);
        }

        // These names come from setRecordData. If it is not called before the view is created, the
        // fields are null and the rows show empty text.
        vSiteName.setText(siteName);
        vJobName.setText(jobName);
        vLocationName.setText(locationName);

        if(dlgType == 0) {
            okButton.setText("Move");
        } else {
            okButton.setText("Select");
        }
        dialog_header.setText(dialogTitle);

    }

    /**
     * Sets the starting state. The ids decide which lists showDialog filters and what the
     * callbacks receive.
     */
    public void setRecordData(String sitename, int sid,
                              String jobname, int jid,
                              String locationname, int lid) {
        siteName     = sitename;
        selSiteId    = sid;
        jobName      = jobname;
        selJobId     = jid;
        locationName = locationname;
        selLocId     = lid;
    }


    @Override
    public void onDismiss() {

    }

    @Override
    public void onListItemSelected(ListSelectorDialogAdapter.ListSelectorItem item, int type) {
        switch (type) {
            case 0:

                Jobs job;
                Location location;
                vSiteName.setText(item.name);
                siteName = item.name;
                selSiteId = item.id;
                //Site changed get the job and location belonging to it.
                job = Database.getDatabaseInstance(getActivity()).jobsDao().getActiveJobForSite(selSiteId, true);
                if (job != null) {
                    vJobName.setText(job.getName());
                    // The job id is cast to int to match the int id fields.
                    selJobId = (int) job.getJid();
                    location = Database.getDatabaseInstance(getActivity()).locationDao().getActiveLocationForJob(job.getJid(), true);
                    if (location != null ) {
                        selLocId = (int) location.getLid();
                        vLocationName.setText(location.getName());
                        okButton.setClickable(true);
                        okButton.setEnabled(true);
                    } else {
                        selLocId = -1;
                        vLocationName.setText("");
                        okButton.setClickable(false);
                        okButton.setEnabled(false);
                    }
                } else {
                    selJobId = -1;
                    vJobName.setText("");
                    selLocId = -1;
                    vLocationName.setText("");
                    okButton.setClickable(false);
                    okButton.setEnabled(false);
                }
            break;
            case 1:
                vJobName.setText(item.name);
                jobName = item.name;
                selJobId = item.id;
                // Picks the chosen job's active location so the three ids stay consistent.
                Location jobLocation = Database.getDatabaseInstance(getActivity()).locationDao().getActiveLocationForJob(selJobId, true);
                if (jobLocation != null) {
                    vLocationName.setText(jobLocation.getName());
                    selLocId = (int) jobLocation.getLid();
                    okButton.setClickable(true);
                    okButton.setEnabled(true);
                } else {
                    selLocId = -1;
                    vLocationName.setText("");
                    okButton.setClickable(false);
                    okButton.setEnabled(false);
                }

                break;
            case 2:
                vLocationName.setText(item.name);
                locationName = item.name;
                selLocId = item.id;
                okButton.setClickable(true);
                okButton.setEnabled(true);
                break;
            // Unknown list types leave the state unchanged.
            default:
                break;
        }
    }

}
