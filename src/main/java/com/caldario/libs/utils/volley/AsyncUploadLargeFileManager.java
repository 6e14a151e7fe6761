/*
 * Queues upload jobs by priority, runs at most MAX_TASK_COUNT of them at once, and passes each
 * job's progress, completion and errors to every registered listener. addTask ignores a job whose
 * local path matches one already waiting or running. Otherwise it queues the job and calls
 * executeTask, which moves the highest-priority queued job into executingList and installs a
 * callback on it. Each completion or error callback removes that job and calls executeTask again,
 * so one finished upload lets one more job start. cancleUplaod and getProgress find jobs by
 * building a throwaway Task for the path, because Task equality compares local paths.
 */
package com.caldario.libs.utils.volley;

import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class AsyncUploadLargeFileManager {

	/**
	 * Wraps an upload with its priority and its last reported percentage. Two wrappers are equal
	 * when their uploads share the same local path, and the contains, indexOf and remove calls in
	 * this class rely on that.
	 */
	private class Task {

		private AsyncUploadLargeFile uploadTask;

		/**
		 * Higher values are polled first; see TaskComparator.
		 */
		private int priori;

		/**
		 * Whole percentage from 0 to 100, written by the progress callback and read by
		 * getProgress.
		 */
		private int progress;

		private Task(AsyncUploadLargeFile uploadTask, int priori) {
			super();
			this.uploadTask = uploadTask;
			this.priori = priori;
		}

		@Override
		public boolean equals(Object obj) {
			String path = ((Task) obj).uploadTask.getLocalPath();
			if (uploadTask != null && obj != null && uploadTask.getLocalPath() != null && path != null) {
				return path.equals(uploadTask.getLocalPath());
			}
			return false;
		}

	}

	public static class UploadPeriod {
		public static final int PERIOD_LOW = 1;

		public static final int PERIOD_MIDDLE = 5;

		public static final int PERIOD_HIGHT = 10;

	}

	public static abstract class UploadFileListener {
		public void updateCompleted(Object file, String path) {

		}

		public void error(int code, String path) {
		};

		public void updateProgress(int progress, int total, String path) {

		}

		public void uploadCompleted(int flag, Object object, String message, String path) {

		}
	}

	private static final int MAX_TASK_COUNT = 5;

	private static AsyncUploadLargeFileManager instance;

	private List<UploadFileListener> listenerList = new ArrayList<AsyncUploadLargeFileManager.UploadFileListener>();

	private List<Task> executingList = new ArrayList<AsyncUploadLargeFileManager.Task>();

	private PriorityQueue<Task> taskList = new PriorityQueue<AsyncUploadLargeFileManager.Task>(10, new TaskComparator());

	private AsyncUploadLargeFileManager() {
	}

	private void executeNext(Task task) {
		executingList.remove(task);
		CWLog.e("file", "executeNext uploadingSize=" + executingList.size() + "waitsize=" + taskList.size());
		executeTask();
	}

	private synchronized void executeTask() {
		// Each call starts at most one queued task. It only does so while the running count is
		// less than MAX_TASK_COUNT.
		if (executingList.size() < MAX_TASK_COUNT) {
			final Task task = taskList.poll();
			if (task == null) {
				return;
			}
			CWLog.e("file", "executeTask path=" + task.uploadTask.getLocalPath());
			executingList.add(task);
			// The callback closes over this task, so each completion or error removes exactly this
			// entry from executingList before executeNext tries to start another job.
			task.uploadTask.setCallback(new AsyncUploadLargeFile.UploadFileCallback() {

				@Override
				public void updateCompleted(Object file) {
					notifyCompleteListener(task.uploadTask.getLocalPath(), file);
					executeNext(task);
				}

				@Override
				public void error(int code) {
					notifyErrorListener(task.uploadTask.getLocalPath(), code);
					executeNext(task);
				}

				@Override
				public void updateProgress(int progress, int total) {
					// Stored as a whole percentage by integer division: 512 of 2048 gives 51200 /
					// 2048 = 25.
					task.progress = (progress * 100) / total;
					notifyProgressListener(task.uploadTask.getLocalPath(), progress, total);
				}

				@Override
				public void uploadCompleted(int flag, Object object, String message) {
					notifyCompleteObjListener(flag, object, message, task.uploadTask.getLocalPath());
					executeNext(task);
				}
			});
			task.uploadTask.executeUpload();
		}
	}

	public static AsyncUploadLargeFileManager getInstance() {
		if (instance == null) {
			instance = new AsyncUploadLargeFileManager();
		}
		return instance;
	}

	private void notifyCompleteListener(String path, Object file) {
		for (UploadFileListener uploadFileListener : listenerList) {
			uploadFileListener.updateCompleted(file, path);
		}
	}

	private void notifyCompleteObjListener(int flag, Object object, String message, String path) {
		for (UploadFileListener uploadFileListener : listenerList) {
			uploadFileListener.uploadCompleted(flag, object, message, path);
		}
	}

	private void notifyErrorListener(String path, int code) {
		for (UploadFileListener uploadFileListener : listenerList) {
			uploadFileListener.error(code, path);
		}
	}

	private void notifyProgressListener(String path, int progress, int total) {
		for (UploadFileListener uploadFileListener : listenerList) {
			uploadFileListener.updateProgress(progress, total, path);
		}
	}

	public void addTask(AsyncUploadLargeFile task, int priori) {
		Task taskTmp = new Task(task, priori);
		// A path that is already queued or running is ignored, and the priority passed in this
		// call is discarded.
		if (executingList.contains(taskTmp) || taskList.contains(taskTmp)) {
			return;
		}
		taskList.add(taskTmp);
		executeTask();
	}

	public void cancleUplaod(String path) {
		// A probe Task built only from the path is enough, because equality compares local paths.
		// A running job is removed from executingList and told to cancel; a queued job is only
		// dropped from the queue.
		Task task = new Task(new AsyncUploadLargeFile(new String[] { path }, null, null, null), 0);
		int index = executingList.indexOf(task);
		if (-1 != index) {
			Task taskCancle = executingList.remove(index);
			taskCancle.uploadTask.cancelUpload();
		} else if (taskList.contains(task)) {
			taskList.remove(task);
		}
	}

	public int getProgress(String path) {
		if (path != null) {
			Task task = new Task(new AsyncUploadLargeFile(new String[] { path }, null, null, null), 0);
			// Only running jobs report progress; a queued, finished or unknown path, or a null
			// path, yields 0.
			int index = executingList.indexOf(task);
			if (-1 != index) {
				return executingList.get(index).progress;
			}
		}
		return 0;
	}

	public void registerListener(UploadFileListener listener) {
		listenerList.add(listener);
	}

	public void unRegisterListener(UploadFileListener listener) {
		listenerList.remove(listener);
	}

	private class TaskComparator implements Comparator<Task> {

		@Override
		public int compare(Task lhs, Task rhs) {
			// Subtracting in reverse order makes the queue poll the largest priority first:
			// PERIOD_HIGHT (10) comes before PERIOD_MIDDLE (5), which comes before PERIOD_LOW (1).
			return rhs.priori - lhs.priori;
		}

	}

}
