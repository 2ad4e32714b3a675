/*
 * Shows the settings menu and sends each row tap through one onClick switch on the view id. The
 * rows open the purchase screen (only if the connection check passes), show a rating dialog, open
 * store or web pages, share a store link, or close the app. The rating dialog sends ratings above
 * 3 to the store listing and lower ratings to a feedback form, whose text goes out through
 * sendEmail. When external intents find no handler, each case either retries with a plain web
 * intent or ignores the failure.
 */
package com.garnonix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class MenuActivity extends AppCompatActivity implements  View.OnClickListener {
    LinearLayout inappLayout,rateUsLayout,moreAppsLayout,privacyLayout,shareAppLayout,logoutLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inappLayout=findViewById(R.id.inappLayout);
        inappLayout.setOnClickListener(this);

        rateUsLayout=findViewById(R.id.rateLayout);
        rateUsLayout.setOnClickListener(this);

        moreAppsLayout=findViewById(R.id.moreLayout);
        moreAppsLayout.setOnClickListener(this);

        privacyLayout=findViewById(R.id.privacyLayout);
        privacyLayout.setOnClickListener(this);

        shareAppLayout=findViewById(R.id.shareLayout);
        shareAppLayout.setOnClickListener(this);

        logoutLayout=findViewById(R.id.logoutLayout);
        logoutLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every row registers this activity as its listener in onCreate, so each id handled here
        // must match one of those layouts.
        switch (v.getId()){
            case R.id.inappLayout:

                // If there is no connection, a toast is shown and the purchase screen is not
                // opened.
                if (GarnoNix.checkConnection(this)) {
                    startActivity(new Intent(getApplicationContext(), PurchaseActivity.class));
                } else {
                    Toast.makeText(MenuActivity.this, "No internet connection. Please make sure you have a working internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rateLayout:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // Not cancelable, so the back key and taps outside do nothing. The dialog closes
                // only through the close icon, a rating above 3, or a successful feedback submit.
                builder.setCancelable(false);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.custom_rating,null);
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                // A transparent window background lets the custom layout's own shape show instead
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ImageView closeIcon= dialogView.findViewById(R.id.rate_close);


                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                LinearLayout ratingLayout = dialogView.findViewById(R.id.ratingLayout);
                LinearLayout feedbackLayout = dialogView.findViewById(R.id.feedbackLayout);
                EditText feedback = dialogView.findViewById(R.id.editTextFeedback);


                RatingBar dialogRatingBar = dialogView.findViewById(R.id.dialog_rating_rating_bar);
                dialogRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Reads the bar's current value rather than the callback argument. For
                        // example, 3 shows the feedback form and 4 opens the store, and so does
                        // 3.5 if the bar allows half steps.
                        if (ratingBar.getRating() <= 3) {
                            ratingLayout.setVisibility(View.GONE);
                            feedbackLayout.setVisibility(View.VISIBLE);

                        } else {
                            ratingLayout.setVisibility(View.VISIBLE);
                            feedbackLayout.setVisibility(View.GONE);
                            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store screen off the back stack, and
                            // MULTIPLE_TASK with NEW_DOCUMENT opens it in its own task.
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        try {
                            startActivity(storeIntent);
                        } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                            // The dialog is dismissed only on the high-rating branch. Low ratings
                            // keep it open so the user can type feedback.
                            dialog.dismiss();
                        }
                    }
                });

                CardView submitButton = dialogView.findViewById(R.id.feedbackBtn);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text shows a toast and keeps the dialog open. Whitespace-only text
                        // still counts as non-empty and is sent.
                        if (feedback.getText().toString().isEmpty()){
                            Toast.makeText(MenuActivity.this, getString(R.string.write_feedback_before), Toast.LENGTH_SHORT).show();
                        }else {
                            sendEmail(feedback.getText().toString());
                            dialog.dismiss();
                        }

                    }
                });


                dialog.show();






                break;

            case R.id.moreLayout:
                Uri developerUri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                // Uses the same task flags as the store intent. If nothing can handle the link,
                // the tap silently does nothing.
                developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    startActivity(developerIntent);
                } catch (ActivityNotFoundException e) {

                }


                break;


            case R.id.privacyLayout:
                Uri privacyUri = Uri.parse("https://developer.example/privacy-policy-for-text-on-photo.html");
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyUri);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    startActivity(privacyIntent);
                } catch (ActivityNotFoundException e) {
                    // The fallback uses the same URI without the task flags.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacy-policy-for-text-on-photo.html")));
                }

                break;



            case R.id.shareLayout:
                // Any failure while building or starting the share chooser is swallowed, so the
                // tap then has no visible effect.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception ignored) {
                }

                break;

            case R.id.logoutLayout:

                // Closes this menu together with the activities below it that share its affinity.
                finishAffinity();
                break;
        }
    }

    /**
     * Builds a SENDTO intent with bare mailto data, carrying the recipient, subject and the user's
     * text as extras, and shows it through a chooser.
     */
    private void sendEmail(String feedBackText) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@developer.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Text on Photo Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, feedBackText);
        // NEW_TASK starts the chosen mail app in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Send Email"));
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }
}
