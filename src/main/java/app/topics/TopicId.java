/*
 * A value object that names a topic by taxonomy version, model version and code, with equality and
 * hashing over all three fields.
 */
package app.topics;

public final class TopicId {

    public final long taxonomyVersion;

    public final long modelVersion;

    public final int topicCode;

    public TopicId(long taxVer, long modVer, int topicCode) {
        taxonomyVersion = taxVer;
        modelVersion = modVer;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof TopicId)) {
            return false;
        }

        TopicId cmp = (TopicId) other;
        return taxonomyVersion == cmp.taxonomyVersion && modelVersion == cmp.modelVersion
                && topicCode == cmp.topicCode;
    }

    @Override
    public final int hashCode() {
        // Each long's high 32 bits are folded into its low 32 bits, then the fields are combined
        // with 31; e.g. versions 1 and 2 and code 3 give (1*31+2)*31+3 = 1026.
        int result = (int) (taxonomyVersion ^ (taxonomyVersion >>> 32));
        result = 31 * result + (int) (modelVersion ^ (modelVersion >>> 32));
        result = 31 * result + topicCode;
        return result;
    }

    public final String toString() {
        return "Topic { " + "TaxonomyVersion=" + taxonomyVersion + ", ModelVersion=" + modelVersion
                + ", TopicCode=" + topicCode + " }";
    }
}
