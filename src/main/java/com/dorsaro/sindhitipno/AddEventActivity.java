/*
 * Collects the details of a new event, lets the user pick a cover image from the device and start
 * and end dates from a calendar dialog, and on the action button's tap saves the event. Saving
 * first checks every field and the image, then uploads the image to Firebase Storage under a
 * timestamped name, and only after the upload succeeds writes an EventDetails record holding the
 * image's download URL to the Realtime Database. onCreate must run first, because it binds every
 * view and creates the storage, database and dialog objects that the click handlers use. The
 * imageUri field is set by the gallery result and read by the save handler. The pickingStartDate
 * flag is set when a date field is tapped and read when the shared picker reports a date.
 */
package com.dorsaro.sindhitipno;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dorsaro.sindhitipno.Model.EventDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The activity itself is the date-set listener for both pickers, so every picked date arrives in
 * the single onDateSet method below.
 */
public class AddEventActivity extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener{
    ImageButton imageView;
    EditText eventName;
    EditText eventDay;
    EditText eventDescription;
    TextView eventStartDate;
    TextView eventEndDate;
    EditText eventCity;
    EditText eventRemark;
    EditText eventContactPerson;
    /**
     * Stays null until the gallery returns an image, and postEvent refuses to save while it is
     * null.
     */
    Uri imageUri;
    CardView imageCard;
    CheckBox isEventVerified;
    FloatingActionButton addDetailFab;
    private ProgressDialog progressDialog;
    private StorageReference storageReference;
    private DatabaseReference databaseReference;
    private static final String DATE_PICKER = "date_picker_name";
    public static final int GALLERY_REQUEST = 1;
    /**
     * Written by the click listeners of the two date fields just before a picker opens, and read
     * in onDateSet to route the result.
     */
    boolean pickingStartDate = false;

    /**
     * Runs when the action button is tapped. The field values are trimmed and captured as finals
     * here, because the upload callbacks that build the record run later and cannot read changing
     * locals.
     */
    View.OnClickListener postEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String eName = eventName.getText().toString().trim();
            final String eDay = eventDay.getText().toString().trim();
            final String eDescription = eventDescription.getText().toString().trim();
            final String eCity = eventCity.getText().toString().trim();
            final String eContactPerson = eventContactPerson.getText().toString().trim();
            final String eRemark = eventRemark.getText().toString().trim();
            final String eStartDate = eventStartDate.getText().toString().trim();
            final String eEndDate = eventEndDate.getText().toString().trim();
            // Both conditions must hold. A missing image gives the same "Fill All details" message
            // as an empty field, but no field error is set for it.
            if (isValidate(eventName, eventStartDate, eventEndDate, eventDay, eventDescription, eventCity, eventContactPerson, eventRemark) && imageUri != null) {
                progressDialog.show();
                // The pattern gives 14 digits (day, month, year, hour, minute, second), so the
                // file becomes "Generated_Event_" plus those digits plus ".jpg" inside the
                // Event_Images folder.
                DateFormat dateFormat=new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault());
                Date date=new Date();
                String formattedDate=dateFormat.format(date);
                String imageFileName="Generated_Event" + "_" + formattedDate + ".jpg";
                StorageReference filePath = storageReference.child("Event_Images").child(imageFileName);
                filePath.putFile(imageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // When this is null, no record is written, and the progress dialog is not
                        // dismissed on this path.
                        Uri downloadUri = taskSnapshot.getDownloadUrl();
                        // This message is shown as soon as the upload succeeds, before the
                        // database write is made, and the write's own result is never checked.
                        Snackbar.make(eventDescription, "Event Successfully Created", Snackbar.LENGTH_LONG).show();
                        if (downloadUri != null) {
                            // The key from push() serves both as the record's id field and as its
                            // child name, so a stored event's id always matches its path.
                            String eventKey = databaseReference.push().getKey();
                            EventDetails newEvent = new EventDetails(eventKey, downloadUri.toString(), eName, eDescription, eDay, eCity, eContactPerson, eRemark, eStartDate, eEndDate);
                            DatabaseReference newPost = databaseReference.child(eventKey);
                            newPost.setValue(newEvent);

                            progressDialog.dismiss();
                            // Closes the screen right after setValue is called, without waiting
                            // for the write to finish.
                            finish();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // On failure the activity stays open with all fields filled in, so tapping
                        // the button again retries the whole upload.
                        Snackbar.make(eventDescription, "Event Creation  Failed", Snackbar.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
            } else {
                Snackbar.make(eventDescription, "Fill  All details", Snackbar.LENGTH_SHORT).show();


            }


        }
    };


    /**
     * Checks the fields in a fixed order and stops at the first empty one, so it sets an error
     * only on that field and clears errors only on the fields before it. For example, if the name
     * is filled and the start date is empty, the name's error is cleared, the start date gets an
     * error, the later fields are left as they were, and false is returned. It returns true only
     * when all eight fields are non-empty.
     */
    private boolean isValidate(EditText eventName, TextView eventStartDate, TextView eventEndDate, EditText eventDay, EditText eventDescription,
                               EditText eventCity, EditText eventContactPerson, EditText eventRemark) {
        boolean valid=false;
        if (eventName.getText().toString().isEmpty()) {
            eventName.setError("Please Enter Event Name");
        }
        else{
            eventName.setError(null);
            if (eventStartDate.getText().toString().isEmpty()) {
                eventStartDate.setError("Please Enter Event Start Date");

            }
            else{
                eventStartDate.setError(null);
                if (eventEndDate.getText().toString().isEmpty()) {
                    eventEndDate.setError("Please Enter Event End Date");

                }else{
                    eventEndDate.setError(null);

                    if (eventDay.getText().toString().isEmpty()) {
                        eventDay.setError("Please Enter Event Day");

                    }
                    else{
                        eventDay.setError(null);
                        if (eventDescription.getText().toString().isEmpty()) {
                            eventDescription.setError("Please Enter Event Description");

                        }
                        else{
                            eventDescription.setError(null);
                            if (eventCity.getText().toString().isEmpty()) {
                                eventCity.setError("Please Enter Event City");

                            }
                            else{
                                eventCity.setError(null);
                                if (eventContactPerson.getText().toString().isEmpty()) {
                                    eventContactPerson.setError("Please Enter Contact Person");

                                }
                                else{
                                    eventContactPerson.setError(null);
                                    if (eventRemark.getText().toString().isEmpty()) {
                                        eventRemark.setError("Please Enter Event Remark");

                                    }
                                    else{
                                        eventRemark.setError(null);
                                        valid=true;

                                    }

                                }

                            }

                        }

                    }



                }

            }

        }
        return valid;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        AdView adViewFromLayout = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .build();


        adViewFromLayout.loadAd(adRequest);
        Toolbar toolbar = findViewById(R.id.layout_toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.create_event));
        }

        // Created once here, then shown when saving starts and dismissed by the upload's success
        // or failure callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Posting...");
        imageView = findViewById(R.id.imageView1);
        eventName = findViewById(R.id.event_name);
        eventDay = findViewById(R.id.event_day);
        eventDescription = findViewById(R.id.event_description);
        eventCity = findViewById(R.id.event_city);
        eventContactPerson = findViewById(R.id.contact);
        eventRemark = findViewById(R.id.remark);

        eventStartDate = findViewById(R.id.event_date);
        eventEndDate=findViewById(R.id.event_end_date);
        addDetailFab = findViewById(R.id.fab);
        isEventVerified = findViewById(R.id.is_event_verified);
        imageCard = findViewById(R.id.image_card);
        storageReference = FirebaseStorage.getInstance().getReference();


        // Every event is stored as a child of this SindhiEvents/EventDetail node.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("SindhiEvents").child("EventDetail");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, GALLERY_REQUEST);

            }
        });
        addDetailFab.setOnClickListener(postEvent);


        // Removing the key listener stops typing into the date field, so its text comes only from
        // the picker through onDateSet.
        eventStartDate.setKeyListener(null);
        eventStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dialog is shown, because onDateSet reads it to decide
                // which field gets the date.
                pickingStartDate=true;
                CalendarDatePickerDialogFragment datePickerStartDate =new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(AddEventActivity.this);
                datePickerStartDate.show(getSupportFragmentManager(), DATE_PICKER);

            }
        });
        eventEndDate.setKeyListener(null);
        eventEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to false so the date from this picker fills the end field.
                pickingStartDate=false;
                CalendarDatePickerDialogFragment datePickerEndDate =new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(AddEventActivity.this);
                datePickerEndDate.show(getSupportFragmentManager(), DATE_PICKER);


            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves any earlier image and imageUri
        // unchanged.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            // Only the URI is kept here. The image itself is read when putFile uploads it.
            imageUri = data.getData();
            imageView.setImageURI(imageUri);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Puts the formatted start date into its field. It is called only from onDateSet.
     */
    public void displayStartDate(String startDate){

        try {

            eventStartDate.setText(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Puts the formatted end date into its field in the same way, when pickingStartDate is false.
     */
    public void displayEndDate(String endDate){
        try {

            eventEndDate.setText(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
int dateFormatId;
        // monthOfYear counts from zero, so an index below 9 means the shown month (index + 1) is a
        // single digit. Together with whether the day is 9 or less, this picks one of four format
        // strings.
        if(monthOfYear<9) {
            if (dayOfMonth <= 9) {
                dateFormatId = R.string.calendar_date_picker_result_values_for_dayofMonth_lessthan_ten;
            } else {
                dateFormatId = R.string.calendar_date_picker_result_values;
            }
        } else {
            if (dayOfMonth <= 9) {
                dateFormatId = R.string.calendar_date_picker_result_values_for_dayofMonth_lessthan_ten_sep_Nov;
            } else {
                dateFormatId = R.string.calendar_date_picker_result_values_for_Sep_and_Nov;
            }
            }



        // Each format gets day, month + 1 and year as arguments. For example, day 5 with
        // monthOfYear 2 takes the first branch and is formatted with (5, 3, year).
        String date = getString(dateFormatId, dayOfMonth, monthOfYear + 1, year);
            // Both date fields open the same picker with the same tag, so pickingStartDate tells
            // which field the result belongs to: true for start, false for end.
            if (pickingStartDate) {
                displayStartDate(date);
            } else {
                displayEndDate(date);
            }
    }


}
