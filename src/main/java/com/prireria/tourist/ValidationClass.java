/*
 * Checks form input for the review and feedback screens. Each method returns true when the input
 * is rejected, after showing a short toast naming the first problem found, and false when every
 * check passes. The checks run in a fixed order and stop at the first failure.
 */
package com.prireria.tourist;

import android.content.Context;
import android.widget.Toast;

public class ValidationClass {

    Context context;
    public ValidationClass(Context context){
        this.context = context;
    }

    /**
     * Arguments must not be null, as equalsIgnoreCase is called on each. A rating string of "0.0"
     * is rejected with the same message as an empty one.
     */
    public boolean addReviewDetails(String rating_review, String rating_value){

        if (rating_review.equalsIgnoreCase("") && rating_value.equalsIgnoreCase("")){
            Toast.makeText(context.getApplicationContext(), "Please Write Review and give rating",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (rating_review.equalsIgnoreCase("")){
            Toast.makeText(context.getApplicationContext(), "Please Write Review",Toast.LENGTH_SHORT ).show();
            return true;
        }
        else if (rating_value.equalsIgnoreCase("")){
            Toast.makeText(context.getApplicationContext(), "Please Select rating from Rating Bar",Toast.LENGTH_SHORT ).show();
            return true;
        }
        else if (rating_value.equalsIgnoreCase("0.0")){
            Toast.makeText(context.getApplicationContext(), "Please Select rating from Rating Bar",Toast.LENGTH_SHORT ).show();
            return true;
        }

        return false;
    }

    /**
     * All four empty gets one combined message; otherwise name, email, mobile number and
     * description are tested in that order.
     */
    public boolean addfeedbackDetails(String name, String email, String mobileno, String description){

        if (name.equalsIgnoreCase("") && email.equalsIgnoreCase("") && mobileno.equalsIgnoreCase("") && description.equalsIgnoreCase("")  ){
            Toast.makeText(context.getApplicationContext(), "All fields are mandatory.",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (name.equalsIgnoreCase("") ){
            Toast.makeText(context.getApplicationContext(), "Please enter full name." , Toast.LENGTH_SHORT).show();
            return true;
        }

        else if  (email.equalsIgnoreCase("")){
            Toast.makeText(context.getApplicationContext(), "Please enter email address.",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")  ){
            Toast.makeText(context.getApplicationContext(), "Please enter valid email address.",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (mobileno.equalsIgnoreCase("")){
            Toast.makeText(context.getApplicationContext(), "Please enter your contact mobile no.",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (mobileno.length() != 10 ){
            Toast.makeText(context.getApplicationContext(), "Please enter valid 10 digit mobile no.",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (mobileno.contains(" ")){
            Toast.makeText(context.getApplicationContext(), "No spaces allowed in mobile no.",Toast.LENGTH_SHORT ).show();
            return true;
        }
        else if (!mobileno.matches("[789][0-9]{9}")){
            Toast.makeText(context.getApplicationContext(), "Please enter correct mobile no.",Toast.LENGTH_SHORT ).show();
            return true;
        }

        else if (description.equalsIgnoreCase("")){
            Toast.makeText(context.getApplicationContext(), "Please enter description",Toast.LENGTH_SHORT ).show();
            return true;
        }

        return false;
    }
}
