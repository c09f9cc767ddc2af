// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.queue;

/** Task order of the loader's executors; same names as the library's QueueProcessingType. */
public enum ProcessingOrder {
    FIFO, LIFO
}
