/*
 * Response type adding nothing to the inherited error code and message.
 */
package com.kp.rummy.models;

public class InboxActivityResponseModel extends GenericResponse {
}
