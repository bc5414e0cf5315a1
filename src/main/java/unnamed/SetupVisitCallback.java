/*
 * Retrofit callback for the visit setup request. On success it sets the interceptor's static visit
 * token from the visit hash, saves it in shared preferences and updates the refresh timer. It then
 * does the same for the visitor hash and saves the country id, each only if present.
 */
package unnamed;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetupVisitCallback implements Callback {
    final SetupVisitJob job;

    public SetupVisitCallback(SetupVisitJob svj) {
        job = svj;
    }

    @Override
    public void success(Object o, Response response) {
        // The body is cast to Visit without a check, so a body of another type throws
        // ClassCastException here.
        handleVisit( (Visit)o,response);
    }

    public void handleVisit(Visit visit,Response response) {
        // A null visit or a blank hash leaves every token and preference unchanged, so the visitor
        // and country are ignored as well.
        if (visit != null && StringUtils.isNotBlank(visit.getHash())) {
            UdemyAPIRequestInterceptor.visitToken = visit.getHash();
            job.application.addToSharedPref("com.veltaren.android.sa.learnToDesignALetter.visit",
                    UdemyAPIRequestInterceptor.visitToken);
            SetupVisitJob.updateVisitRefreshTimer(job.application);

            // Visitor and country are optional. Each is stored only when its object exists and its
            // value is not blank, so an older stored value stays otherwise.
            if (visit.getVisitor() != null &&
                    StringUtils.isNotBlank(visit.getVisitor().getHash())) {
                UdemyAPIRequestInterceptor.visitorToken = visit.getVisitor().getHash();
                job.application.
                        addToSharedPref("com.veltaren.android.sa.learnToDesignALetter.visitor",
                                UdemyAPIRequestInterceptor.visitorToken);
            }

            if (visit.getCountry() != null &&
                    StringUtils.isNotBlank(visit.getCountry().getId())) {
                job.application.
                        addToSharedPref("com.veltaren.android.sa.learnToDesignALetter.country",
                                visit.getCountry().getId());
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        L.e(error);
    }
}
