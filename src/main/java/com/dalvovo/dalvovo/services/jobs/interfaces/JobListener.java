/*
 * Callback through which a job returns its result along with its identifier.
 */
package com.dalvovo.dalvovo.services.jobs.interfaces;

public interface JobListener<IDENTIFIER, DATAOBJECT> {
    void postData(IDENTIFIER identifier, DATAOBJECT data);
}
