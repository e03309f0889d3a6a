/*
 * Turns one Resource into another, given decoding Options.
 */
package app.transform;

import options.Options;

import resource.Resource;

public interface Transform {

    Resource transform(Resource res, Options options);
}
