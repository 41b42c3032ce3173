/*
 * Outcomes of the latest update check, kept by UpdateChecker to choose which listener callback to
 * fire.
 */
package com.welrivia.config;

public enum UpdateResult {
    NONE(0), 
    SUCCESS(1), 
    FAILURE(2);
    
    private int value;
    
    UpdateResult(int value) {
        this.value = value;
    }

}
