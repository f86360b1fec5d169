/*
 * Abstract base that joins CObservable notification with the IRendererState contract and adds no
 * members.
 */
package com.rallevan.body.casting;

abstract public class ARendererState extends CObservable implements IRendererState{
}
