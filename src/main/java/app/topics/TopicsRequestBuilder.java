/*
 * A TopicsClient that builds requests according to mode: mode 1 makes a GetTopicsRequest from a
 * TopicsApi builder with only the observation flag set. Every other mode uses the inherited
 * builder.
 */
package app.topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;

import compat.TopicsApi;

public final class TopicsRequestBuilder extends TopicsClient {

    public final int mode;

    public TopicsRequestBuilder(TopicsManager topicsManager, int mode) {
        super(topicsManager);
        this.mode = mode;
    }

    @Override
    public GetTopicsRequest buildRequest(TopicsRequest request) {
        switch (mode) {
            case 0:
                return super.buildRequest(request);
            case 1:
                // In this branch only shouldRecordObservation is copied from the request onto the
                // prepared builder.
                GetTopicsRequest getTopicsRequest = TopicsApi.prepareBuilder(TopicsApi.newBuilder())
                        .setShouldRecordObservation(request.shouldRecordObservation)
                        .build();
                return getTopicsRequest;
            default:
                return super.buildRequest(request);
        }
    }
}
