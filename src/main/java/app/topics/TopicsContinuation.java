/*
 * Holds the resume state for TopicsClient.getTopics: when resumed, it stores the incoming result,
 * sets the top bit of state, and calls getTopics again with itself as the continuation.
 */
package app.topics;

import continuation.Continuation;

import suspend.BaseContinuation;

public final class TopicsContinuation extends BaseContinuation {

    public Object onGetTopicsResult;
    public final TopicsClient source;
    public TopicsClient owner;
    public int state;

    public TopicsContinuation(TopicsClient topicsClient, Continuation completion) {
        super(completion);
        source = topicsClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        onGetTopicsResult = result;
        state |= Integer.MIN_VALUE;
        return TopicsClient.getTopics(source, null, this);
    }
}
