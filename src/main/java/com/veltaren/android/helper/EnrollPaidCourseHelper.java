/*
 * Completes a paid enrollment by gathering the course's local price and the stored country, asking
 * the API to enroll, saving the returned course as one of the user's courses and consuming the
 * store purchase. Whatever happens, exactly one CourseEnrollCompleteEvent is posted on the event
 * bus, carrying the success flag and any error message.
 */
package com.veltaren.android.helper;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EnrollPaidCourseHelper {

    @Inject
    UdemyAPI.UdemyAPIClient udemyApiClient;

    @Inject
    PaymentController paymentController;

    @Inject
    EventBus eventBus;

    @Inject
    CourseModel courseModel;

    @Inject
    UdemyApplication application;

    /**
     * The application's object graph fills the dependencies here, so the fields are usable only
     * after construction.
     */
    public EnrollPaidCourseHelper(){
        UdemyApplication.getObjectGraph().inject(this);
    }

    public void enrollToCourse(String orderId, String receipt, long courseId, long checkoutId, String couponCode, String paymentMethod, String sourceRef){
        boolean result = false;
        String message = "";
        try {
            Course course = courseModel.load(courseId);
            String countryCode = application.getStringFromSharedPref("com.veltaren.android.sa.learnToDesignALetter.country");
            if(StringUtils.isBlank(countryCode)){
                countryCode = "US";
            }
            String localPriceCurrencyCode = "USD";
            if(StringUtils.isNotBlank(course.getLocalPriceCurrencyCode())){
                localPriceCurrencyCode = course.getLocalPriceCurrencyCode();
            }
            // Prices are stored in micros, so 19990000 becomes 19.99; with no stored amount the
            // API receives 0.
            Float localPriceAmount = 0f;
            if(course.getLocalPriceAmountMicros() != null) {
                localPriceAmount = course.getLocalPriceAmountMicros() / 1000000.0f;
            }

            Course returnedCourse = udemyApiClient.enrollPaidCourse(courseId, receipt, checkoutId, couponCode, paymentMethod, localPriceAmount, localPriceCurrencyCode, countryCode, sourceRef);
            returnedCourse.setIsMyCourse(true);
            courseModel.saveMyCourse(returnedCourse);

            if(returnedCourse != null){
                //Success - consume purchase
                paymentController.consume(orderId, receipt);
            }
            // Execution reaches this only when every step above returned without throwing. Any
            // failure leaves result false and sets message to the throwable's message, which may
            // be null.
            result = true;

        } catch (Throwable t){
            L.e(t);
            message = t.getMessage();
        }finally {
            // Posting in finally means listeners hear back even when loading, enrolling, saving or
            // consuming fails.
            eventBus.post(new CourseEnrollCompleteEvent(courseId, result, message));
        }
    }

}
